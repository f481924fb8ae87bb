/*
 * ClassCastException subtype that adds no fields, constructors or methods.
 */
package app.lazy;

public final class CastFailure extends ClassCastException {
}
