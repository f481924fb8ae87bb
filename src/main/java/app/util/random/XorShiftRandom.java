/*
 * Generates pseudo-random ints from a five-word xorshift register combined with an additive
 * counter, and plugs into kotlin.random.Random through nextInt and nextBits. The constructor fills
 * the state from two ints and discards 64 outputs before first use.
 */
package app.util.random;

import java.io.Serializable;

public final class XorShiftRandom extends kotlin.random.Random implements Serializable {
  private static final long serialVersionUID = 0L;
  public int seed0;
  public int seed1;
  public int seed2;
  public int seed3;
  public int seed4;
  public int counter;

  @Override
  public final int nextInt() {
    // Takes the oldest word t, mixes it as t ^ (t>>>2), and shifts the other words down one place.
    // The new newest word is t ^ (t<<1) ^ v ^ (v<<4), with v being the previous newest word.
    int shifted = this.seed0;
    shifted ^= shifted >>> 2;
    this.seed0 = this.seed1;
    this.seed1 = this.seed2;
    this.seed2 = this.seed3;
    int last = this.seed4;
    this.seed3 = last;
    this.seed4 = shifted ^ shifted << 1 ^ last ^ last << 4;
    // The counter wraps silently on int overflow, and the returned value is newest word plus
    // counter.
    this.counter += 362437;
    return this.seed4 + this.counter;
  }

  @Override
  public final int nextBits(final int n) {
    // For n from 1 to 32 the mask is all ones and the top n bits of nextInt come back, so n = 8
    // yields 0 to 255. For n of 0 or below the mask is zero and 0 is returned, though the state
    // still advances.
    return -n >> 31 & this.nextInt() >>> 32 - n;
  }

  public XorShiftRandom(final int x, final int y) {
    int negatedX = ~x;
    this.seed0 = x;
    this.seed1 = y;
    this.seed2 = 0;
    this.seed3 = 0;
    this.seed4 = negatedX;
    this.counter = x << 10 ^ y >>> 4;
    if ((x | y | 0 | 0 | negatedX) == 0) {
      throw new IllegalArgumentException(
          "Initial state must have at least one non-zero element.".toString());
    }

    // Discard the first outputs to mix the initial state
    for (int i = 0; i < 64; i++) {
      this.nextInt();
    }
  }
}
