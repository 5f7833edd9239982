/*
 * Exposes the internal array without copying; only the first size() bytes hold written data.
 */
package app.io.walk

import java.io.ByteArrayOutputStream

internal class ExposedByteArrayStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuffer(): ByteArray = buf
}
