/*
 * Models the outcome of resolving a class as either Failure or Success, where Success carries a
 * ClassBuilder. It declares resolve and lookup, which look up by JavaClass and by Type within a
 * ResolveContext and both return Success.
 */
package model;

import resolve.ResolveContext;
import types.Type;
import metadata.MetadataHolder;
import classes.ClassSource;
import javamodel.JavaClass;

public interface ResultFactory extends MetadataHolder {

    public static abstract class Outcome {

        public static final class Failure extends Outcome {
        }

        public static final class Success extends Outcome {
            public final ClassBuilder value;

            public Success(ClassSource classSource) {
                // The assignment compiles only because ClassSource is a ClassBuilder.
                this.value = classSource;
            }
        }
    }

    Outcome.Success resolve(JavaClass javaClass, ResolveContext resolveContext);

    Outcome.Success lookup(Type type, ResolveContext resolveContext);
}
