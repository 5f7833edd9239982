/*
 * Inherits the SDK-based routing from ThrowableSuppressor without changing it; its nested holder
 * reads the SDK level the same way, giving null on any failure.
 */
package app.compat.suppressing

internal class AndroidThrowableSuppressor : app.compat.ThrowableSuppressor() {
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
