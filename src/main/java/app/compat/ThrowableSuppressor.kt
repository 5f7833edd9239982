/*
 * Records one exception as suppressed in another, choosing the path by the Android SDK level,
 * which is read once through reflection. Levels below 19 use the PlatformSupport implementation,
 * and otherwise Throwable.addSuppressed is called directly.
 */
package app.compat

import app.compat.base.PlatformSupport

internal open class ThrowableSuppressor : PlatformSupport() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdk = SdkIntHolder.sdkInt
        // A null level, from a failed lookup or a non-positive value, takes the direct path.
        if (sdk != null && sdk < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    private object SdkIntHolder {
        val sdkInt: Int? =
            try {
                val cls = Class.forName("android.os.Build\$VERSION")
                val f = cls.getField("SDK_INT")
                (f.get(null) as? Int)?.takeIf { it > 0 }
            } catch (_: Throwable) {
                null
            }
    }
}
