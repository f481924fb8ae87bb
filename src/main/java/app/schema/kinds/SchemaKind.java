/*
 * Provides an abstract base over xc.h_2 with one singleton subtype, AnyKind, whose INSTANCE is
 * created once when the nested class initializes.
 */
package app.schema.kinds;

public abstract class SchemaKind extends xc.h_2 {

  public SchemaKind(int type) {
  }

  public static final class AnyKind extends app.schema.kinds.SchemaKind {
    public static final AnyKind INSTANCE;

    public AnyKind() {
      super(0);
    }

    static {
      app.schema.kinds.SchemaKind.AnyKind anyKind = new app.schema.kinds.SchemaKind.AnyKind();
      INSTANCE = anyKind;
    }
  }
}
