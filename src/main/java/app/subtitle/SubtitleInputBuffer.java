package app.subtitle;

import u2.f_2;

/** Input buffer to a subtitle decoder. */
public class SubtitleInputBuffer extends f_2 {

  /**
   * Long.MAX_VALUE here makes the output use the buffer's own time as the offset.
   */
  public long subsampleOffsetUs;

  public SubtitleInputBuffer() {
    super(1);
  }
}
