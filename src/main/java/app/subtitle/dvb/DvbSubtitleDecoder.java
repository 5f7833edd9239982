/*
 * Turns a sample of bitmap subtitle data into cues. Input starting with a zlib header is inflated
 * first, then the bytes are read as segments made of a type byte and a two-byte length. Palette,
 * bitmap-data and composition segments fill the shared pageState, and an end segment turns that
 * state into at most one bitmap Cue and clears it. The buffers, the inflater and pageState are
 * fields reused by every decode call, so one decoder should not decode two samples at once. The
 * cues are returned in order inside a SubtitleOutput.
 */
package app.subtitle.dvb;

import com.google.android.exoplayer2.util.ParsableByteArray;

import android.graphics.Bitmap;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;

import app.subtitle.output.SubtitleOutput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

import com.google.android.exoplayer2.util.Util;

public final class DvbSubtitleDecoder extends SimpleSubtitleDecoder {

    public DvbSubtitleDecoder() {
        super("PgsDecoder");
    }

    public Inflater inflater;
    public final ParsableByteArray buffer = new ParsableByteArray();
    public final ParsableByteArray inflatedBuffer = new ParsableByteArray();

    public final PageState pageState = new PageState();

    /**
     * Holds what the segments of one display set supply. colors maps a palette index byte to an
     * ARGB value, and colorsSet records that a palette was seen.
     */
    public static final class PageState {
        public boolean colorsSet;
        public int planeWidth;
        public int planeHeight;
        public int bitmapX;
        public int bitmapY;
        public int bitmapWidth;
        public int bitmapHeight;
        public final ParsableByteArray bitmapData = new ParsableByteArray();
        public final int[] colors = new int[256];
    }

    @Override
    protected final Subtitle decode(byte[] data, int size, boolean reset) {
        ParsableByteArray buffer = this.buffer;
        buffer.reset(data, size);
        // Input starting with 0x78 is a zlib stream and is inflated first.
        if (buffer.bytesLeft() > 0 && (buffer.getData()[buffer.getPosition()] & 0xff) == 120) {
            if (this.inflater == null) {
                this.inflater = new Inflater();
            }
            Inflater inflater = this.inflater;
            ParsableByteArray inflatedBuffer = this.inflatedBuffer;
            // If inflation fails, the original bytes are parsed unchanged.
            if (Util.inflate(buffer, inflatedBuffer, inflater)) {
                byte[] inflatedData = inflatedBuffer.getData();
                buffer.reset(inflatedData, inflatedBuffer.limit());
            }
        }
        PageState pageState = this.pageState;
        // Cleared at the start of each call, so a display set left without its end segment in an
        // earlier sample yields no cue.
        pageState.planeWidth = 0;
        pageState.planeHeight = 0;
        pageState.bitmapX = 0;
        pageState.bitmapY = 0;
        pageState.bitmapWidth = 0;
        pageState.bitmapHeight = 0;
        ParsableByteArray bitmapData = pageState.bitmapData;
        bitmapData.reset(0);
        pageState.colorsSet = false;
        ArrayList<Cue> cues = new ArrayList<>();
        // Three bytes are the smallest segment header; a shorter leftover is ignored.
        while (buffer.bytesLeft() >= 3) {
            int limit = buffer.limit();
            int segmentType = buffer.readUnsignedByte();
            int segmentLength = buffer.readUnsignedShort();
            int segmentEnd = buffer.getPosition() + segmentLength;
            Cue cue;
            // A segment claiming more bytes than remain ends parsing, because jumping to the limit
            // stops the loop.
            if (segmentEnd > limit) {
                buffer.setPosition(limit);
                cue = null;
            } else {
                int[] colors = pageState.colors;
                if (segmentType != 128) {
                    switch (segmentType) {
                        // Palette definition: entries of index, Y, Cr, Cb and alpha
                        case 20: {
                            // The body must be 2 + 5n bytes; e.g. length 12 gives 12 / 5 = 2
                            // entries after the 2 leading bytes are skipped. After the fill,
                            // entries not listed stay 0, fully transparent.
                            if (segmentLength % 5 != 2) {
                                break;
                            }
                            buffer.skipBytes(2);
                            Arrays.fill(colors, 0);
                            int entryCount = segmentLength / 5;
                            for (int entry = 0; entry < entryCount; entry++) {
                                int index = buffer.readUnsignedByte();
                                int luma = buffer.readUnsignedByte();
                                int chromaRed = buffer.readUnsignedByte();
                                int chromaBlue = buffer.readUnsignedByte();
                                int alpha = buffer.readUnsignedByte();
                                double y = luma;
                                double cr = chromaRed - 128;
                                double cb = chromaBlue - 128;
                                // Converts YCbCr to RGB with the BT.601 full-range factors, clamps
                                // each channel to 0..255 and puts alpha in the top byte. For
                                // example, Y 235 with Cr and Cb 128 gives 0xFFEBEBEB when alpha is
                                // 255.
                                colors[index] = Util.constrainValue((int) (1.402 * cr + y), 0, 255) << 16 | alpha << 24
                                        | Util.constrainValue((int) (y - 0.34414 * cb - cr * 0.71414), 0, 255) << 8
                                        | Util.constrainValue((int) (cb * 1.772 + y), 0, 255);
                            }
                            pageState.colorsSet = true;
                            break;
                        }
                        // Object data: run-length encoded bitmap, possibly split over several segments
                        case 21: {
                            if (segmentLength < 4) {
                                break;
                            }
                            buffer.skipBytes(3);
                            // The high bit of this byte marks the first section of an object,
                            // whose data can span several segments.
                            boolean isFirstSection = (0x80 & buffer.readUnsignedByte()) != 0;
                            int remaining = segmentLength - 4;
                            if (isFirstSection) {
                                // A first section needs 7 more bytes: a 3-byte total length, a
                                // 2-byte width and a 2-byte height. The total counts those 4 size
                                // bytes, so 4 is taken off it, and 11 header bytes are taken off
                                // segmentLength. For example, segmentLength 111 and total 504 size
                                // bitmapData at 500 and copy 100 bytes now.
                                if (remaining < 7) {
                                    break;
                                }
                                int totalLength = buffer.readUnsignedInt24();
                                if (totalLength < 4) {
                                    break;
                                }
                                pageState.bitmapWidth = buffer.readUnsignedShort();
                                pageState.bitmapHeight = buffer.readUnsignedShort();
                                totalLength -= 4;
                                bitmapData.reset(totalLength);
                                remaining = segmentLength - 11;
                            }
                            // Later sections append at the current position; bytes past the
                            // announced total are skipped by the jump to segmentEnd.
                            int position = bitmapData.getPosition();
                            int dataLimit = bitmapData.limit();
                            if (position < dataLimit && remaining > 0) {
                                int count = Math.min(remaining, dataLimit - position);
                                buffer.readBytes(bitmapData.getData(), position, count);
                                bitmapData.setPosition(position + count);
                            }
                            break;
                        }
                        // Presentation composition: plane size and bitmap position
                        case 22:
                            if (segmentLength < 19) {
                                break;
                            }
                            // Reads the plane size, skips 11 bytes and reads one bitmap position.
                            pageState.planeWidth = buffer.readUnsignedShort();
                            pageState.planeHeight = buffer.readUnsignedShort();
                            buffer.skipBytes(11);
                            pageState.bitmapX = buffer.readUnsignedShort();
                            pageState.bitmapY = buffer.readUnsignedShort();
                            break;
                        default:
                            break;
                    }
                    cue = null;
                } else {
                    // End of display set: build a cue from the collected state, then reset it
                    int dataLimit;
                    // A cue is built only when both sizes are known and width times height fits an
                    // int. All announced bitmap bytes must also have arrived, and a palette must
                    // have been seen.
                    if (pageState.planeWidth != 0 && pageState.planeHeight != 0 && pageState.bitmapWidth != 0 && pageState.bitmapHeight != 0 && (long) pageState.bitmapWidth * pageState.bitmapHeight <= Integer.MAX_VALUE && (dataLimit = bitmapData.limit()) != 0 && bitmapData.getPosition() == dataLimit && pageState.colorsSet) {
                        bitmapData.setPosition(0);
                        int pixelCount = pageState.bitmapWidth * pageState.bitmapHeight;
                        int[] pixels = new int[pixelCount];
                        int pixelIndex = 0;
                        // Run-length decoding: a non-zero byte is one pixel of that palette entry,
                        // and a zero byte is followed by a flags byte.
                        while (pixelIndex < pixelCount && bitmapData.bytesLeft() > 0) {
                            int colorIndex = bitmapData.readUnsignedByte();
                            int nextIndex;
                            if (colorIndex != 0) {
                                nextIndex = pixelIndex + 1;
                                pixels[pixelIndex] = colors[colorIndex];
                            } else {
                                int runFlags = bitmapData.readUnsignedByte();
                                // Flags 0 adds no pixels and is skipped.
                                if (runFlags == 0) {
                                    continue;
                                }
                                // Bit 0x40 extends the length to 14 bits with the next byte, and
                                // bit 0x80 means a palette index follows, otherwise the run uses
                                // color 0. For example, 00 43 20 gives (3 << 8) | 0x20 = 800
                                // pixels of color 0, and 00 83 07 gives 3 pixels of colors[7].
                                int runLength = (runFlags & 0x40) == 0 ? runFlags & 0x3f : (runFlags & 0x3f) << 8 | bitmapData.readUnsignedByte();
                                int runColor = (runFlags & 0x80) == 0 ? 0 : colors[bitmapData.readUnsignedByte()];
                                // Runs are clipped at the pixel count, and pixels left unfilled
                                // when the data runs out stay 0.
                                nextIndex = Math.min(runLength + pixelIndex, pixelCount);
                                Arrays.fill(pixels, pixelIndex, nextIndex, runColor);
                            }
                            pixelIndex = nextIndex;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(pixels, pageState.bitmapWidth, pageState.bitmapHeight, Bitmap.Config.ARGB_8888);
                        Cue.Builder builder = new Cue.Builder();
                        builder.setBitmap(bitmap);
                        float bitmapX = pageState.bitmapX;
                        float planeWidth = pageState.planeWidth;
                        // Placement is given as fractions of the plane, anchored at the start
                        // edges. For example, bitmapX 480 in a 1920-wide plane gives position
                        // 0.25, and a 960-wide bitmap gets size 0.5. Line type 0 is
                        // Cue.LINE_TYPE_FRACTION.
                        builder.setPosition(bitmapX / planeWidth);
                        builder.setPositionAnchor(0);
                        float bitmapY = pageState.bitmapY;
                        float planeHeight = pageState.planeHeight;
                        builder.setLine(bitmapY / planeHeight, 0);
                        builder.setLineAnchor(0);
                        builder.setSize(pageState.bitmapWidth / planeWidth);
                        builder.setBitmapHeight(pageState.bitmapHeight / planeHeight);
                        cue = builder.build();
                    } else {
                        cue = null;
                    }
                    // Cleared whether or not a cue was built, so the next display set starts
                    // empty.
                    pageState.planeWidth = 0;
                    pageState.planeHeight = 0;
                    pageState.bitmapX = 0;
                    pageState.bitmapY = 0;
                    pageState.bitmapWidth = 0;
                    pageState.bitmapHeight = 0;
                    bitmapData.reset(0);
                    pageState.colorsSet = false;
                }
                // Every segment ends at its declared length, however much of it the case above
                // read.
                buffer.setPosition(segmentEnd);
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
        return new SubtitleOutput(1, Collections.unmodifiableList(cues));
    }
}
