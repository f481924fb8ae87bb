package typecheck;

import types.Type;

/**
 * Immutable linked stack of types where each node holds one type and the node below.
 */
public final class TypeStack {
    public final Type type;
    public final TypeStack next;

    public TypeStack(Type type, TypeStack next) {
        this.type = type;
        this.next = next;
    }
}
