package app.subtitle;

import o2.z_2;
import u2.e_2;

/**A subtitle decoder exception. */
public final class SubtitleDecoderException extends e_2 {

  /**
   * The null is cast to z_2 to pick that superclass constructor.
   */
  protected SubtitleDecoderException() {
    super((z_2) null);
  }

  public SubtitleDecoderException(String message, Throwable cause) {
    super(message, cause);
  }

}
