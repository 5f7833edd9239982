/*
 * Builds two shared instances, a and b, once in the static initializer by reading nested holder
 * classes. Each value read is checked against null. Any failure is passed to mc.b_2.b and its
 * result thrown, so loading a_2 fails instead of leaving a null field. The c_2 and d_2 holders are
 * only read and checked.
 */
package pc;

import java.util.Objects;

import lc.e_2;
import lc.l_2;
import lc.m_2;

public final class a_2 {
    public static final lc.b_2 a;
    public static final lc.d_2 b;

    // Resolves each scheduler from its holder and fails fast on a null result.
    static {
        try {
            Objects.requireNonNull(d_2.a, "Scheduler Supplier result can't be null");
        } catch (Throwable e1) {
            throw mc.b_2.b(e1);
        }
        lc.b_2 a1;
        try {
            // Reading a_3.a initializes a_3, which constructs its instance at that moment.
            a1 = a_3.a;
            Objects.requireNonNull(a1, "Scheduler Supplier result can't be null");
        } catch (Throwable e1) {
            throw mc.b_2.b(e1);
        }
        a = a1;
        lc.d_2 a2;
        try {
            a2 = b_2.a;
            Objects.requireNonNull(a2, "Scheduler Supplier result can't be null");
        } catch (Throwable e1) {
            throw mc.b_2.b(e1);
        }
        b = a2;
        int c = m_2.c;
        try {
            Objects.requireNonNull(c_2.a, "Scheduler Supplier result can't be null");
        } catch (Throwable e1) {
            throw mc.b_2.b(e1);
        }
    }

    /**
     * Each holder creates its instance when the JVM first initializes that holder class.
     */
    public static final class c_2 {
        public static final e_2 a = new e_2();
    }

    public static final class b_2 {
        public static final lc.d_2 a = new lc.d_2();
    }

    public static final class a_3 {
        public static final lc.b_2 a = new lc.b_2();
    }

    public static final class d_2 {
        public static final l_2 a = new l_2();
    }
}
