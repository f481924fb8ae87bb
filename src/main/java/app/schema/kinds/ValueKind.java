/*
 * Declares six singleton value kinds, union, enum, struct, set, map and list, as nested subclasses
 * of an abstract xc.h_2 base. Each uses the implicit no-argument constructor and creates its
 * INSTANCE in a static initializer. So the object exists from the nested class's first use, and
 * its creation is thread-safe under JVM class-initialization rules.
 */
package app.schema.kinds;

public abstract class ValueKind extends xc.h_2 {

  public static final class UnionKind extends ValueKind {
    public static final UnionKind INSTANCE;

    static {
      UnionKind unionKind = new UnionKind();
      INSTANCE = unionKind;
    }
  }

  public static final class EnumKind extends ValueKind {
    public static final EnumKind INSTANCE;

    static {
      EnumKind enumKind = new EnumKind();
      INSTANCE = enumKind;
    }
  }

  public static final class StructKind extends ValueKind {
    public static final StructKind INSTANCE;

    static {
      StructKind structKind = new StructKind();
      INSTANCE = structKind;
    }
  }

  public static final class SetKind extends ValueKind {
    public static final SetKind INSTANCE;

    static {
      SetKind setKind = new SetKind();
      INSTANCE = setKind;
    }
  }

  public static final class MapKind extends ValueKind {
    public static final MapKind INSTANCE;

    static {
      MapKind mapKind = new MapKind();
      INSTANCE = mapKind;
    }
  }

  public static final class ListKind extends ValueKind {
    public static final ListKind INSTANCE;

    static {
      ListKind listKind = new ListKind();
      INSTANCE = listKind;
    }
  }
}
