/*
 * Combines Serializer and Deserializer for one type and adds its SchemaType descriptor.
 */
package app.serialization;

import app.schema.kinds.SchemaType;

public interface Codec<T> extends Serializer<T>, Deserializer<T> {
    SchemaType getDescriptor();
}
