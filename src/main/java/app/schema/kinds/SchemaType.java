/*
 * Describes a schema type by kind, name, nullability and size, plus per-index parameter names and
 * element types.
 */
package app.schema.kinds;

public interface SchemaType {
  xc.h_2 getKind();

  String getName();

  boolean isNullable();

  int getSize();

  String getParamName(int index);

  SchemaType getElementType(int index);
}
