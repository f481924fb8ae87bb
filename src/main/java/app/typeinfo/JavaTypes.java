package app.typeinfo;

public final class JavaTypes {
  /**
   * Shared descriptor for java.lang.Class.
   */
  public static final ib.c_2 classType = new ib.c_2("java.lang.Class");
}
