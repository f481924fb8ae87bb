package typecheck;

/**
 * Holds no fields or methods, so only its type argument T varies.
 */
public final class TypeBox<T> {
    // Empty class
}
