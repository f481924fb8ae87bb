/*
 * Builds derived `ResolveContext`s that share the parent's components. Their default type
 * qualifiers are recomputed lazily by enhancing the parent's defaults with further annotations.
 */
package resolve.lazy

import app.annotations.Annotations
import app.descriptors.DeclarationDescriptor
import app.lazy.LazyMode
import app.structure.JavaTypeParameterListOwner
import support.LazyFactory

fun ResolveContext.createChildContext(
        containingDeclaration: DeclarationDescriptor,
        typeParameterOwner: JavaTypeParameterListOwner? = null
): ResolveContext {
    // `enhance` runs only when the child's `defaultTypeQualifiers` is first read. It combines the
    // parent's defaults with the declaration's annotations.
    val delegateForDefaultTypeQualifiers = LazyFactory.createLazyByMode(LazyMode.NONE) {
        components.qualifierResolver
                .enhance(defaultTypeQualifiers, containingDeclaration.annotations)
    }

    // A type parameter owner gets a fresh resolver, created with 0 as its last argument. Without
    // an owner, the parent's resolver is reused.
    val typeParameterResolver =
            if (typeParameterOwner != null)
                LazyTypeParameterResolver(this, containingDeclaration, typeParameterOwner, 0)
            else
                typeParameterResolver

    return ResolveContext(components, typeParameterResolver, delegateForDefaultTypeQualifiers)
}

fun ResolveContext.withAdditionalAnnotations(
        additionalAnnotations: Annotations
): ResolveContext {
    // With no annotations the defaults would not change, so the same context is returned.
    if (additionalAnnotations.isEmpty()) return this

    val delegateForDefaultTypeQualifiers = LazyFactory.createLazyByMode(LazyMode.NONE) {
        components.qualifierResolver
                .enhance(defaultTypeQualifiers, additionalAnnotations)
    }

    return ResolveContext(components, typeParameterResolver, delegateForDefaultTypeQualifiers)
}
