/*
 * Holds eight public int-array constants, attrGroupA to attrGroupH, with one to four values each;
 * the class has no methods, and final fixes which array each field refers to but not the array's
 * contents.
 */
package app.livestream.epoxy;

public final class AttrIds {

  public static final int[] attrGroupA = new int[]{
      2130969188,
      2130969519,
      2130969576
  };

  public static final int[] attrGroupB = new int[]{
      2130969189
  };

  public static final int[] attrGroupC = new int[] {
      2130968990,
      2130968991,
      2130968992,
      2130968993
  };

  public static final int[] attrGroupD = new int[]{
      2130969177
  };

  public static final int[] attrGroupE = new int[]{
      2130969501
  };

  public static final int[] attrGroupF = new int[]{
      2130968657,
      2130969762
  };

  public static final int[] attrGroupG = new int[]{
      2130969585
  };

  public static final int[] attrGroupH = new int[]{
      2130969083
  };
}
