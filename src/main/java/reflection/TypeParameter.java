/*
 * Classifier for a type parameter, described by its name, its variance and its upper bounds.
 */
package reflection;

import java.util.List;

public interface TypeParameter extends Classifier {

    String getName();

    Variance getVariance();

    List<TypeRef> getUpperBounds();

}
