/*
 * Defines three singleton kinds, DoubleKind, StringKind and IntKind, under a common abstract base
 * derived from xc.h_2. Each nested class builds its INSTANCE in a static initializer, which the
 * JVM runs once when that class is first used.
 */
package app.schema.kinds;

public abstract class PrimitiveKind extends xc.h_2 {

  public PrimitiveKind(int type) {
  }

  public static final class DoubleKind extends PrimitiveKind {
    public static final DoubleKind INSTANCE;

    public DoubleKind() {
      super(0);
    }

    static {
      PrimitiveKind.DoubleKind doubleKind = new PrimitiveKind.DoubleKind();
      INSTANCE = doubleKind;
    }
  }

  public static final class StringKind extends PrimitiveKind {
    public static final StringKind INSTANCE;

    public StringKind() {
      super(0);
    }

    static {
      PrimitiveKind.StringKind stringKind = new PrimitiveKind.StringKind();
      INSTANCE = stringKind;
    }
  }

  public static final class IntKind extends PrimitiveKind {
    public static final IntKind INSTANCE;

    public IntKind() {
      super(0);
    }

    static {
      PrimitiveKind.IntKind intKind = new PrimitiveKind.IntKind();
      INSTANCE = intKind;
    }
  }
}
