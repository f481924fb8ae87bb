/*
 * Converts a receiver, together with a PropertyReference, into a value of type V.
 */
package reflect.convert;

import reflection.PropertyReference;

public interface ValueConverter<T, V> {
    V convert(T receiver, PropertyReference<?> propertyReference);
}
