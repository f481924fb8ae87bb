/*
 * Turns one sample of a bitmap subtitle stream into cues. The sample is inflated first when it
 * starts with a zlib header byte. It is then read as sections, each a type byte and a two-byte
 * length. Palette sections fill the 256-entry ARGB palette in DvbState, bitmap sections gather
 * run-length pixel data into its buffer, and size sections record page size and window position.
 * An end section turns the gathered state into one bitmap Cue and clears the state. Cues are
 * returned in section order as an unmodifiable list inside a DvbSubtitle.
 */
package subtitle.dvb;

import android.graphics.Bitmap;

import app.subtitle.Subtitle;
import app.subtitle.SubtitleDecoder;
import app.subtitle.SubtitleDecoderException;

import text.Cue;

import util.ByteReader;
import util.ParcelDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

public final class DvbSubtitleDecoder extends SubtitleDecoder {
    /**
     * Reused for every sample and re-pointed at the new bytes on each call.
     */
    public final ByteReader inputBuffer = new ByteReader();
    public final ByteReader outputBuffer = new ByteReader();
    public final DvbState state = new DvbState();
    /**
     * Created at the first compressed sample and reused after that.
     */
    public Inflater inflater;

    @Override
    public final Subtitle decodeSubtitle(byte[] data, int length, boolean reset) throws SubtitleDecoderException {
        ByteReader inputBuffer = this.inputBuffer;
        inputBuffer.reset(length, data);
        // Data starting with 0x78 is zlib-compressed.
        if (inputBuffer.limit - inputBuffer.position > 0 && (inputBuffer.data[inputBuffer.position] & 255) == 120) {
            if (this.inflater == null) {
                this.inflater = new Inflater();
            }
            // When inflate returns false, inputBuffer keeps reading the original sample.
            if (ParcelDefaults.inflate(inputBuffer, this.outputBuffer, this.inflater)) {
                ByteReader byteReader = this.outputBuffer;
                inputBuffer.reset(byteReader.limit, byteReader.data);
            }
        }
        DvbState state = this.state;
        // State is cleared at the start of each sample, so a display set split across two samples
        // is never joined.
        state.pageWidth = 0;
        state.pageHeight = 0;
        state.windowX = 0;
        state.windowY = 0;
        state.regionWidth = 0;
        state.regionHeight = 0;
        state.buffer.setLength(0);
        state.hasPalette = false;
        ArrayList<Cue> arrayList = new ArrayList<>();
        // Fewer than 3 bytes cannot hold a section header, so trailing bytes are dropped.
        while (inputBuffer.limit - inputBuffer.position >= 3) {
            int limit = inputBuffer.limit;
            int sectionType = inputBuffer.readUnsignedByte();
            int sectionLength = inputBuffer.readUnsignedShort();
            int nextSectionPosition = inputBuffer.position + sectionLength;
            Cue cue = null;
            // A section running past the end stops parsing, because moving to limit ends the loop.
            if (nextSectionPosition > limit) {
                inputBuffer.setPosition(limit);
            } else {
                int[] palette = state.palette;
                ByteReader buffer = state.buffer;
                if (sectionType != 128) {
                    switch (sectionType) {
                        case 20: {
                            // Palette: YCrCb entries converted to ARGB.
                            if (sectionLength % 5 != 2) {
                                break;
                            }
                            inputBuffer.skipBytes(2);
                            // Palette entries not listed in this section become 0, which is fully
                            // transparent.
                            Arrays.fill(palette, 0);
                            int entryCount = sectionLength / 5;
                            for (int entry = 0; entry < entryCount; entry++) {
                                // An unsigned byte index stays within the 256-entry palette.
                                int index = inputBuffer.readUnsignedByte();
                                int luma = inputBuffer.readUnsignedByte();
                                int chromaRed = inputBuffer.readUnsignedByte();
                                int chromaBlue = inputBuffer.readUnsignedByte();
                                int alpha = inputBuffer.readUnsignedByte();
                                double y = luma;
                                double redDiff = chromaRed - 128;
                                double blueDiff = chromaBlue - 128;
                                // Each channel is clamped to 0..255 and packed as alpha<<24 |
                                // red<<16 | green<<8 | blue; for example, Y, Cr and Cb of 128 with
                                // alpha 255 give 0xFF808080.
                                int redAndAlpha = ParcelDefaults.clamp((int) (1.402 * redDiff + y), 0, 255) << 16 | alpha << 24;
                                palette[index] = ParcelDefaults.clamp((int) (y - 0.34414 * blueDiff - redDiff * 0.71414), 0, 255) << 8 | redAndAlpha
                                        | ParcelDefaults.clamp((int) (blueDiff * 1.772 + y), 0, 255);
                            }
                            state.hasPalette = true;
                            break;
                        }
                        case 21: {
                            // Bitmap data, possibly split over several sections.
                            if (sectionLength < 4) {
                                break;
                            }
                            // Three bytes are skipped, then bit 7 of the next byte flags the first
                            // fragment of a bitmap.
                            inputBuffer.skipBytes(3);
                            boolean isFirstSection = (128 & inputBuffer.readUnsignedByte()) != 0;
                            sectionLength -= 4;
                            if (isFirstSection) {
                                if (sectionLength < 7) {
                                    break;
                                }
                                // A 24-bit total that includes the 4 bytes of width and height
                                // read next.
                                int totalLength = inputBuffer.readUnsignedByte() << 16 | inputBuffer.readUnsignedShort();
                                if (totalLength < 4) {
                                    break;
                                }
                                state.regionWidth = inputBuffer.readUnsignedShort();
                                state.regionHeight = inputBuffer.readUnsignedShort();
                                totalLength -= 4;
                                // The buffer is sized to the pixel data only; for example, a total
                                // of 1004 leaves 1000 bytes to collect.
                                buffer.setLength(totalLength);
                                // 7 covers the 3-byte total plus the 2-byte width and 2-byte
                                // height.
                                sectionLength -= 7;
                            }
                            int bufferPosition = buffer.position;
                            int bufferLimit = buffer.limit;
                            if (bufferPosition < bufferLimit && sectionLength > 0) {
                                // Only bytes that still fit are copied; any surplus is passed over
                                // by the jump to nextSectionPosition.
                                int bytesToRead = Math.min(sectionLength, bufferLimit - bufferPosition);
                                inputBuffer.readBytes(buffer.data, bufferPosition, bytesToRead);
                                buffer.setPosition(bufferPosition + bytesToRead);
                            }
                            break;
                        }
                        case 22:
                            // Page size and bitmap position.
                            if (sectionLength < 19) {
                                break;
                            }
                            state.pageWidth = inputBuffer.readUnsignedShort();
                            state.pageHeight = inputBuffer.readUnsignedShort();
                            inputBuffer.skipBytes(11);
                            state.windowX = inputBuffer.readUnsignedShort();
                            state.windowY = inputBuffer.readUnsignedShort();
                            break;
                        default:
                            break;
                    }
                } else {
                    // End of a display set: decode the collected bitmap into a cue.
                    int bufferLimit;
                    // A cue is built only when the page and region sizes are set, a palette
                    // arrived and the buffer was filled exactly to its length.
                    if (state.pageWidth != 0 && state.pageHeight != 0 && state.regionWidth != 0 && state.regionHeight != 0
                            && (bufferLimit = buffer.limit) != 0 && buffer.position == bufferLimit && state.hasPalette) {
                        buffer.setPosition(0);
                        // One ARGB int per pixel; for example, a 100x20 region needs 2000 entries.
                        int pixelCount = state.regionWidth * state.regionHeight;
                        int[] array = new int[pixelCount];
                        int pixelIndex = 0;
                        while (pixelIndex < pixelCount) {
                            int colorIndex = buffer.readUnsignedByte();
                            int nextPixelIndex;
                            if (colorIndex != 0) {
                                nextPixelIndex = pixelIndex + 1;
                                array[pixelIndex] = palette[colorIndex];
                            } else {
                                // A zero byte followed by another zero writes no pixels, and
                                // pixelIndex stays the same.
                                int switchBits = buffer.readUnsignedByte();
                                if (switchBits == 0) {
                                    continue;
                                }
                                // Bit 6 selects a 14-bit run length made of 6 bits plus the next
                                // byte; for example, 0x45 0x10 gives (5 << 8) | 16 = 1296.
                                int runLength = (switchBits & 64) == 0 ? switchBits & 63 : (switchBits & 63) << 8 | buffer.readUnsignedByte();
                                // Bit 7 set takes the run color from the palette via the next
                                // byte; clear gives transparent 0.
                                int color = (switchBits & 128) == 0 ? 0 : palette[buffer.readUnsignedByte()];
                                // Runs are capped at pixelCount, so a long run cannot write past
                                // the array.
                                nextPixelIndex = Math.min(runLength + pixelIndex, pixelCount);
                                Arrays.fill(array, pixelIndex, nextPixelIndex, color);
                            }
                            pixelIndex = nextPixelIndex;
                        }
                        Cue.CueBuilder cueBuilder = new Cue.CueBuilder();
                        cueBuilder.bitmap = Bitmap.createBitmap(array, state.regionWidth, state.regionHeight, Bitmap.Config.ARGB_8888);
                        float f3 = (float) state.windowX;
                        float f4 = (float) state.pageWidth;
                        // Position, line, width and height are fractions of the page; for example,
                        // windowX 480 on a 1920-wide page gives 0.25.
                        cueBuilder.position = f3 / f4;
                        cueBuilder.positionAnchor = 0;
                        f3 = (float) state.windowY;
                        float f5 = (float) state.pageHeight;
                        cueBuilder.line = f3 / f5;
                        cueBuilder.lineType = 0;
                        cueBuilder.lineAnchor = 0;
                        cueBuilder.width = ((float) state.regionWidth) / f4;
                        cueBuilder.height = ((float) state.regionHeight) / f5;
                        cue = cueBuilder.build();
                    }
                    // Cleared after every end section, whether or not a cue was built, so the next
                    // display set starts empty.
                    state.pageWidth = 0;
                    state.pageHeight = 0;
                    state.windowX = 0;
                    state.windowY = 0;
                    state.regionWidth = 0;
                    state.regionHeight = 0;
                    state.buffer.setLength(0);
                    state.hasPalette = false;
                }
                // Jumping ahead skips unknown section types and any bytes a case left unread.
                inputBuffer.setPosition(nextSectionPosition);
            }
            if (cue != null) {
                arrayList.add(cue);
            }
        }
        return new DvbSubtitle(Collections.unmodifiableList(arrayList));
    }

    /**
     * Values shared across the sections of one display set; zero sizes mean the matching section
     * has not been seen yet.
     */
    public static final class DvbState {
        public final ByteReader buffer = new ByteReader();
        public final int[] palette = new int[256];
        public boolean hasPalette;
        public int pageWidth;
        public int pageHeight;
        public int regionWidth;
        public int regionHeight;
        public int windowX;
        public int windowY;
    }
}
