package app.compat.base

import java.lang.reflect.Method

/**
 * Platform-dependent helpers; subclasses override them where the running platform offers the
 * call directly.
 */
internal open class PlatformSupport {
    /**
     * Attaches [exception] to [cause] as suppressed. Throwable.addSuppressed is looked up by
     * reflection, so a runtime without it leaves [cause] unchanged.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ReflectThrowable.addSuppressed?.invoke(cause, exception)
    }

    private object ReflectThrowable {
        val addSuppressed: Method? =
            Throwable::class.java.methods.find {
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
    }
}
