/*
 * Reflection view of a class that names it, lists subclasses, exposes an object instance and tests
 * membership.
 */
package reflection;

import java.util.Collection;

public interface ClassRef<T> extends Declaration, Annotated, Classifier {

    String getSimpleName();

    String getQualifiedName();

    Collection<ClassRef<?>> getSubclasses();

    T getObjectInstance();

    boolean isInstance(Object value);

}
