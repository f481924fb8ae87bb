/*
 * Bundles the components, the type parameter resolver and lazily computed default JSR-305 settings
 * that resolution steps pass along. An annotation qualifier resolver is built from the context
 * itself.
 */
package resolve.lazy

import app.jsr305.Jsr305Settings
import app.lazy.Lazy
import app.typeinfo.AnnotationTypeQualifierResolver

class ResolveContext(
    val components: ResolveComponents,
    val typeParameterResolver: TypeParameterResolver,
    delegateForDefaultTypeQualifiers: Lazy<Jsr305Settings?>
) {
    val defaultTypeQualifiersLazy = delegateForDefaultTypeQualifiers

    /**
     * Delegates to the lazy, so the settings are computed only when first read.
     */
    val defaultTypeQualifiers: Jsr305Settings? by defaultTypeQualifiersLazy

    val annotationQualifierResolver = AnnotationTypeQualifierResolver(this, typeParameterResolver)
}
