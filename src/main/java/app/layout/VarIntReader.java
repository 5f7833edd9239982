package app.layout;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * The fields mean different things depending on mode. Mode 1 holds an 8-byte ParsableByteArray for
 * decoding. Any other mode holds a Side, and bytesRead is then a per-line item limit.
 */
public final class VarIntReader {

    public int bytesRead;

    public Object buffer;


    public VarIntReader(int mode) {
        switch (mode){
            case 1:
                buffer = new ParsableByteArray(8);
                break;
            default:
                buffer = Side.LEFT;
                bytesRead = 0;
        }
    }

    public VarIntReader() {
    }

    public static VarIntReader copy(VarIntReader other) {
        VarIntReader copy = new VarIntReader(0);
        // The cast requires the source to hold a Side. Copying a mode 1 reader throws
        // ClassCastException.
        copy.buffer = (Side) other.buffer;
        copy.bytesRead = other.bytesRead;
        return copy;
    }

    public long readVarLengthInt(ExtractorInput input) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException, IOException {
        // Create a reference to the buffer for easier access
        final ParsableByteArray cursor = (ParsableByteArray) this.buffer;

        // Read the first byte of the VInt
        byte[] bytes = cursor.getData();
        input.readFully(bytes, 0, 1, false);
        // Extract the first byte as an unsigned value to determine VInt encoding
        int firstByte = cursor.getData()[0] & 0xFF;

        // A first byte of 0 is an escape value representing `Long.MIN_VALUE`
        if (firstByte == 0) {
            // This return does not add to bytesRead.
            return Long.MIN_VALUE;
        }

        // Determine the number of bytes used to encode the VInt
        int bytesToRead = 0;
        int extraBytesMask = 0x80;
        // Each leading zero bit adds one trailing byte. For example, 0x41 stops at mask 0x40, so
        // one byte follows and the value is (0x01 << 8) + next. Zero returned earlier, so at most
        // 7 bytes follow, which fits the 8-byte buffer.
        while ((firstByte & extraBytesMask) == 0) {
            extraBytesMask >>= 1;
            bytesToRead++;
        }

        // Start decoding the VInt value
        long varInt = firstByte & ~extraBytesMask;

        // Read the remaining bytes if the VInt is multi-byte
        byte[] remaining = cursor.getData();
        // bytesRead keeps accumulating across calls on the same reader.
        input.readFully(remaining, 1, bytesToRead, false);
        for (int i = 0; i < bytesToRead; i++) {
            // Shift the current value by 8 and add the next byte
            varInt = (varInt << 8) + (remaining[i + 1] & 0xFF);
        }

        // Update the total number of bytes read
        this.bytesRead += bytesToRead + 1;

        return varInt;
    }
}
