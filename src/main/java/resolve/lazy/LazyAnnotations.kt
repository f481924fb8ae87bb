/*
 * Presents a Java element's annotations as resolved descriptors. Each `JavaAnnotation` is resolved
 * on demand through a memoized function. An owner-level annotation from `resolveOwnerAnnotation`
 * supplements them: `findAnnotation` uses it as a fallback, and `isEmpty` and iteration check the
 * TYPE_USE one.
 */
package resolve.lazy

import app.annotationresolver.AnnotationResolver
import app.annotations.AnnotationDescriptor
import app.annotations.Annotations
import app.jvm.JvmAnnotationNames
import app.name.FqName
import app.structure.JavaAnnotation
import app.structure.JavaAnnotationOwner

class LazyAnnotations(
        val c: ResolveContext,
        val annotationOwner: JavaAnnotationOwner,
        val includesTypeUse: Boolean
) : Annotations {
    /**
     * Keyed by the `JavaAnnotation` instance, so repeated lookups of the same annotation go
     * through the storage manager's memoization.
     */
    val annotationsByFqName =
            c.components.storageManager.createMemoizedFunctionWithNullableValues {
                annotation: JavaAnnotation ->
                AnnotationResolver.resolveAnnotation(c, annotation, includesTypeUse)
            }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        // Falls back to the owner-level annotation in two cases: when the owner declares no
        // annotation with this name, and when the declared one resolves to null.
        val nullableAnnotation = annotationOwner.findAnnotation(fqName) ?: return AnnotationResolver.resolveOwnerAnnotation(fqName, annotationOwner, c)
        return annotationsByFqName(nullableAnnotation)
                ?: AnnotationResolver.resolveOwnerAnnotation(fqName, annotationOwner, c)
    }

    /**
     * True only when the owner declares no annotations and yields no owner-level annotation.
     */
    override fun isEmpty(): Boolean {
        if (annotationOwner.getAnnotations().isEmpty()) {
            // the result does not affect emptiness
            annotationOwner.isDeprecated()
            return AnnotationResolver.resolveOwnerAnnotation(JvmAnnotationNames.TYPE_USE, annotationOwner, c) == null
        }
        return false
    }

    /**
     * Yields the declared annotations in order, followed by the TYPE_USE owner annotation.
     * Unresolved annotations and an absent owner annotation are dropped by `filterNotNull`.
     */
    override fun iterator(): Iterator<AnnotationDescriptor> {
        return annotationOwner.getAnnotations().asSequence()
                .map(annotationsByFqName)
                .plus(AnnotationResolver.resolveOwnerAnnotation(JvmAnnotationNames.TYPE_USE, annotationOwner, c))
                .filterNotNull()
                .iterator()
    }
}
