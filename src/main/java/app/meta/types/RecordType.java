/*
 * Joins ja.b_2 and TypeDescriptor into one type and adds no members of its own.
 */
package app.meta.types;

public interface RecordType extends ja.b_2, TypeDescriptor {
}
