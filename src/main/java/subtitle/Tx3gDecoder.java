/*
 * Decodes 3GPP timed-text samples into one styled cue per sample. The constructor reads defaults
 * once from the sample description: a font-face value, RGBA text color, font family, font size and
 * an optional line position. decodeSubtitle rewinds the single shared ByteReader and reads a
 * length-prefixed string. It applies the defaults as whole-text spans, then walks the trailing
 * atoms. A styl atom adds per-range style and color spans, and a tbox atom overrides the line
 * position.
 */
package subtitle;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.google.common.base.Charsets;

import app.subtitle.Subtitle;
import app.subtitle.SubtitleDecoder;
import app.subtitle.SubtitleDecoderException;

import java.nio.charset.Charset;
import java.util.List;

import text.Cue;
import util.ByteReader;
import util.Log2;
import util.ParcelDefaults;

/** A {@link SubtitleDecoder} for Tx3g. */
public final class Tx3gDecoder extends SubtitleDecoder {
  private final static int FONT_FACE_BOLD = 0x0001;
  private final static int FONT_FACE_ITALIC = 0x0002;
  /**
   * Read from byte 24; decodeSubtitle treats it as the default font-face bits that applyStyle
   * compares against.
   */
  public final int justification;
  public final int foregroundColor;
  public final String fontFamily;
  public final int fontSize;
  public final float linePosition;
  public final boolean hasLinePosition;
  public final ByteReader buffer;
  public Tx3gDecoder(List<byte[]> initializationData) {
    super();
    buffer = new ByteReader();
    // Only a single blob of exactly 48 or 53 bytes is parsed; anything else, including an empty
    // list, gets the defaults below.
    if (initializationData.size() == 1
        && (initializationData.get(0).length == 48 || initializationData.get(0).length == 53)) {
      byte[] initializationBytes = initializationData.get(0);
      justification = initializationBytes[24];
      // Bytes 26 to 29 are packed big-endian, and masking with 0xFF prevents sign extension, e.g.
      // FF 00 00 FF gives 0xFF0000FF.
      foregroundColor =
          ((initializationBytes[26] & 0xFF) << 24)
              | ((initializationBytes[27] & 0xFF) << 16)
              | ((initializationBytes[28] & 0xFF) << 8)
              | (initializationBytes[29] & 0xFF);
      // Bytes 43 to the end hold the family name, which is 5 bytes long in a 48-byte blob and 10
      // bytes long in a 53-byte blob. Only the exact text Serif selects serif.
      String fontFamilyFromData =
          new String(initializationBytes, 43, initializationBytes.length - 43, Charsets.UTF_8);
      fontFamily = "Serif".equals(fontFamilyFromData) ? "serif" : "sans-serif";
      int rawFontSize = initializationBytes[25];
      fontSize = rawFontSize * 20;
      hasLinePosition = (initializationBytes[0] & 0x20) != 0;
      if (hasLinePosition) {
        // Bytes 10 and 11 form an unsigned 16-bit value that is divided by fontSize and clamped to
        // 0..0.95, e.g. 180 / 360 = 0.5.
        int position = ((initializationBytes[10] & 0xFF) << 8) | (initializationBytes[11] & 0xFF);
        linePosition = ParcelDefaults.clamp((float) position / fontSize, 0.0f, 0.95f);
      } else {
        linePosition = 0.85f;
      }
    } else {
      // Initialization data missing or invalid.
      justification = 0;
      foregroundColor = Color.WHITE;
      fontFamily = "sans-serif";
      // Never used as a divisor, because hasLinePosition is false here and both divisions require
      // it.
      fontSize = -1;
      hasLinePosition = false;
      linePosition = 0.85f;
    }
  }
  @Override
  public final Subtitle decodeSubtitle(
      byte[] data, int size, boolean reset)
      throws SubtitleDecoderException {
    buffer.reset(size, data);
    if (buffer.limit - buffer.position < 2) {
      throw new SubtitleDecoderException("Unexpected subtitle format.");
    }
    int textLength = buffer.readUnsignedShort();
    String cueTextString;
    if (textLength == 0) {
      cueTextString = "";
    } else {
      int textStartPosition = buffer.position;
      Charset charset = buffer.readUtfCharset();
      // Whatever readUtfCharset advanced past counts toward textLength, e.g. a length of 10 with a
      // 2-byte advance leaves 8 bytes of text.
      int textBytesLeft = textLength - (buffer.position - textStartPosition);
      cueTextString = buffer.readString(textBytesLeft, charset == null ? Charsets.UTF_8 : charset);
    }
    // Atoms are never read for empty text, so a tbox in such a sample has no effect.
    if (cueTextString.isEmpty()) {
      return EmptyOrCuesSubtitle.EMPTY;
    }
    SpannableStringBuilder cueText = new SpannableStringBuilder(cueTextString);
    // Applies the default face to the whole text; since it is compared against 0, a default face
    // of 0 adds no span.
    applyStyle(
        cueText,
        justification,
        /* defaultFontFace= */ 0,
        /* start= */ 0,
        /* end= */ cueText.length(),
        /* flags= */ Spanned.SPAN_PRIORITY);

    // White is 0xFFFFFFFF in both RGBA and ARGB, so it needs no span. Otherwise the low alpha byte
    // moves to the top, e.g. 0xFF0000FF becomes 0xFFFF0000.
    if (foregroundColor != Color.WHITE) {
      // Stored as RGBA, spans expect ARGB.
      cueText.setSpan(
          new ForegroundColorSpan(((foregroundColor & 0xFF) << 24) | (foregroundColor >>> 8)),
          0,
          cueText.length(),
          Spanned.SPAN_PRIORITY | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (!"sans-serif".equals(fontFamily)) {
      cueText.setSpan(
          new TypefaceSpan(fontFamily),
          0,
          cueText.length(),
          Spanned.SPAN_PRIORITY | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Local copy, so a tbox atom changes only this sample's cue and not the default.
    float linePosition = this.linePosition;
    while (true) {
      int atomPosition = buffer.position;
      int remainingAtoms = this.buffer.limit - atomPosition;
      if (remainingAtoms < 8) {
        break;
      }
      int atomSize = this.buffer.readInt();
      int atomType = this.buffer.readInt();
      // The size includes the 8-byte header, so a value below 8 or past the data end is rejected.
      if (atomSize < 8 || atomSize > remainingAtoms) {
        throw new SubtitleDecoderException("Unexpected subtitle format.");
      }
      if (atomType == 0x7374796C) { // styl
        if (this.buffer.limit - buffer.position < 2) {
          throw new SubtitleDecoderException("Unexpected subtitle format.");
        }
        // Each record takes 12 bytes: start, end, 2 skipped bytes, face, 1 skipped byte and a
        // 4-byte RGBA color.
        int styleRecordCount = this.buffer.readUnsignedShort();
        // Iterate through style records.
        for (int i = 0; i < styleRecordCount; ++i) {
          if (this.buffer.limit - buffer.position < 12) {
            throw new SubtitleDecoderException("Unexpected subtitle format.");
          }
          int start = this.buffer.readUnsignedShort();
          int end = this.buffer.readUnsignedShort();
          buffer.skipBytes(2);
          int fontFace = this.buffer.readUnsignedByte();
          buffer.skipBytes(1);
          int colorRgba = this.buffer.readInt();
          // Ranges index characters of the text, e.g. end 12 on 10 characters is cut to 10, and
          // empty or inverted ranges are skipped.
          if (end > cueText.length()) {
            // Truncate out of bounds spans.
            cueText.length();
            Log2.warn();
            end = cueText.length();
          }
          if (start >= end) {
            Log2.warn();
            continue;
          }
          applyStyle(cueText, fontFace, justification, start, end, /* flags= */ 0);
          if (colorRgba != foregroundColor) {
            cueText.setSpan(
                new ForegroundColorSpan(((colorRgba & 0xFF) << 24) | (colorRgba>>>8)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
      } else if (atomType == 0x74626F78 && hasLinePosition) { // tbox
        // Two bytes are read from the tbox body, divided by fontSize and clamped to 0..0.95, just
        // like the description's position.
        if (this.buffer.limit - buffer.position < 2) {
          throw new SubtitleDecoderException("Unexpected subtitle format.");
        }
        int requestedLinePosition = buffer.readUnsignedShort();
        linePosition = ParcelDefaults.clamp((float) requestedLinePosition / fontSize, 0.0f, 0.95f);
      }
      // Jumping to the atom's recorded end skips unknown types and any unread bytes, which keeps
      // the walk aligned.
      buffer.setPosition(atomPosition + atomSize);
    }
    Cue.CueBuilder cueBuilder = new Cue.CueBuilder();
    cueBuilder.text = cueText;
    cueBuilder.line = linePosition;
    cueBuilder.lineType = 0;
    cueBuilder.lineAnchor = 0;
    Cue cue = cueBuilder.build();
    return new EmptyOrCuesSubtitle(cue);
  }
  /**
   * Adds spans only when fontFace differs from defaultFontFace. Bit 1 gives bold, bit 2 gives
   * italic and bit 4 gives underline, and bold plus italic becomes one BOLD_ITALIC span. For
   * example, fontFace 5 gives a bold span and an underline span. A face with none of these bits
   * gets a NORMAL span instead.
   */
  public static void applyStyle(
      SpannableStringBuilder cueText, int fontFace, int defaultFontFace, int start, int end, int flags) {
    if (fontFace == defaultFontFace) {
      return;
    }
    int flagsForPropagation = flags | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    boolean isBold = (fontFace & FONT_FACE_BOLD) != 0;
    boolean isItalic = (fontFace & FONT_FACE_ITALIC) != 0;
    if (isBold) {
      if (isItalic) {
        cueText.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flagsForPropagation);
      } else {
        cueText.setSpan(new StyleSpan(Typeface.BOLD), start, end, flagsForPropagation);
      }
    } else if (isItalic) {
      cueText.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flagsForPropagation);
    }
    boolean isUnderline = (fontFace & 0x0004) != 0;
    if (isUnderline) {
      cueText.setSpan(new UnderlineSpan(), start, end, flagsForPropagation);
    }
    if (!isUnderline && !isBold && !isItalic) {
      cueText.setSpan(new StyleSpan(Typeface.NORMAL), start, end, flagsForPropagation);
    }
  }
}
