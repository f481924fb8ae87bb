/*
 * Reflection view of something that can be invoked: its name, parameters, return type, type
 * parameters, visibility and modifier flags, together with two ways to call it.
 */
package reflection;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import errors.ReflectionException;

public interface Callable<R> extends Annotated {

    String getName();

    List<Parameter> getParameters();

    TypeRef getReturnType();

    List<TypeParameter> getTypeParameters();

    Visibility getVisibility();

    boolean isFinal();

    boolean isOpen();

    boolean isAbstract();

    boolean isSuspend();

    R call(Object... args);

    /**
     * Arguments are keyed by Parameter, and this method declares checked reflective exceptions
     * that call does not.
     */
    R callBy(Map<Parameter, ? extends Object> args) throws CloneNotSupportedException, InstantiationException, InvocationTargetException, ReflectionException;

}
