/*
 * Holds a helper that prints diagnostics to standard error with a fixed prefix, and a
 * SecurityManager subclass that makes the call-stack class list public.
 */
package app.logging2;

public final class LogUtil {

    public static ClassContextSecurityManager securityManager;

    public static boolean reported = false;

    public static final class ClassContextSecurityManager extends SecurityManager {

        @Override
        public final Class<?>[] getClassContext() {
            return super.getClassContext();
        }
    }

    public static final void report(String msg) {
        System.err.println("SLF4J: " + msg);
    }
}
