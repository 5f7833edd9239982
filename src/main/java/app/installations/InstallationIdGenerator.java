/*
 * Builds a random 22-character URL-safe Base64 installation id from a UUID, forcing the top four
 * bits of the first byte to 0111.
 */
package app.installations;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class InstallationIdGenerator {

  public static final byte headerBits = Byte.parseByte("01110000", 2);
  public static final byte lowNibbleMask = Byte.parseByte("00001111", 2);

  public static String generateId() {
    UUID uuid = UUID.randomUUID();

    ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
    buffer.putLong(uuid.getMostSignificantBits());
    buffer.putLong(uuid.getLeastSignificantBits());
    byte[] idBytes = buffer.array();
    idBytes[16] = idBytes[0]; // copy the first byte into the spare last slot

    idBytes[0] = (byte) ((idBytes[0] & lowNibbleMask) | headerBits);
    String rawId = new String(Base64.encode(idBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), Charset.defaultCharset());
    // The 17 bytes encode to 23 characters. The first 22 hold 132 bits: bytes 0 to 15 plus the top
    // four bits of byte 16, which carry the high nibble of byte 0 that the header replaced.
    return rawId.substring(0, 22); // keep the first 22 characters
  }
}
