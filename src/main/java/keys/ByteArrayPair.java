/*
 * Holds a private-key byte array and a public-key byte array; the fields are final, but the arrays
 * themselves stay mutable.
 */
package keys;

public final class ByteArrayPair {
    public final byte[] mPrivateKeyBytes;
    public final byte[] mPublicKeyBytes;

    public ByteArrayPair(byte[] privateKeyBytes, byte[] publicKeyBytes) {
        this.mPrivateKeyBytes = privateKeyBytes;
        this.mPublicKeyBytes = publicKeyBytes;
    }
}
