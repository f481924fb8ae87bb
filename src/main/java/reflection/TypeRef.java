/*
 * A use of a type, given as its classifier plus the projections applied to its type arguments.
 */
package reflection;

import java.util.List;

public interface TypeRef extends Annotated {

    List<TypeProjection> getArguments();

    Classifier getClassifier();

}
