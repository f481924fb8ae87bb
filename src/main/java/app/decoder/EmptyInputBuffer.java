/*
 * Final subclass of g_2 exposing a static count constant fixed at zero.
 */
package app.decoder;

import e3.g_2;
import e3.s_2;

public final class EmptyInputBuffer extends g_2<s_2.b_2> {

  public static final int count;
  static {
    count = 0;

    new s_2.b_2(new Object());
  }
}
