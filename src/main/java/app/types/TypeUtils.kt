/*
 * Reports unrecoverable descriptor problems by throwing, and provides static helpers for type and
 * annotation handling. withAnnotations swaps the LazyAnnotations entry of an Annotations set for
 * one built from a new list. fromAnnotations builds a set holding only such an entry, or returns
 * the shared EMPTY. Other helpers format a method signature and a codec string, register
 * back-press callbacks, and map read-only collection classes to their mutable counterparts through
 * the built-ins.
 */
package app.types

import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner
import app.annotations.AnnotationList
import app.builtins.KotlinBuiltIns
import app.classes.ClassDescriptor
import app.classmap.BuiltInsConstants
import app.collections.CollectionUtils
import app.collections.joinTypes
import app.descriptors.DeclarationDescriptor
import app.descriptors.LazyJavaClass
import app.descriptors.PlaybackState
import app.mapping.JavaToKotlinMapping
import app.names.FqName
import app.reflect.JvmTypeNames
import app.reflect.property.RefineSource
import app.resolve.MappingHelper
import app.state.StateMarker
import app.types.substitution.AnnotationDescriptor
import app.types.substitution.AnnotationSupport
import app.types.substitution.Annotations
import app.types.substitution.ErasedType
import app.types.substitution.LazyAnnotations
import app.types.substitution.TypeAttributes
import app.types.substitution.TypeParameterEraser
import app.types.substitution.TypeProjection
import app.types.substitution.TypeProjectionImpl
import app.types.substitution.Variance
import app.ui.FunctionCallback
import app.util.ParcelDefaults
import java.lang.reflect.Method
import kotlin.jvm.functions.Function1
import metadata.ErrorReporter

class TypeUtils : ErrorReporter {
    /**
     * Both reporting methods throw IllegalStateException and never return normally.
     */
    override fun throwUninferredVisibility (descriptor: DeclarationDescriptor) {
        throw IllegalStateException("Cannot infer visibility for $descriptor")
    }

    override fun throwIncompleteHierarchy (descriptor: ClassDescriptor, unresolvedSuperClasses: ArrayList<*>) {
        throw IllegalStateException("Incomplete hierarchy for class ${descriptor.name}, unresolved classes $unresolvedSuperClasses")
    }

    fun createOutProjection (
        playbackState: PlaybackState,
        typeAttr: TypeAttributes,
        typeParameterUpperBoundEraser: TypeParameterEraser,
        erasedUpperBound: ErasedType
    ): TypeProjection {
        // The result depends only on erasedUpperBound, which is wrapped with OUT_VARIANCE.
        return TypeProjectionImpl(erasedUpperBound, Variance.OUT_VARIANCE)
    }

    companion object {
        @JvmField
        val DEFAULT: TypeUtils = TypeUtils()

        @JvmField
        val ALTERNATE: TypeUtils = TypeUtils()

        @JvmField
        val START_CODE: ByteArray = byteArrayOf(0, 0, 0, 1)

        /**
         * Looked up by channelCode in buildCodecString; an index outside 0 to 3 throws
         * ArrayIndexOutOfBoundsException.
         */
        @JvmField
        val CHANNEL_LETTERS: Array<String> = arrayOf("", "A", "B", "C")

        @JvmField
        val STATE_REGISTERED: StateMarker = StateMarker("STATE_REG", 2)

        @JvmField
        val STATE_COMPLETED_FLAG: StateMarker = StateMarker("STATE_COMPLETED", 2)

        @JvmField
        val STATE_CANCELLED_FLAG: StateMarker = StateMarker("STATE_CANCELLED", 2)

        @JvmField
        val NO_RESULT_FLAG: StateMarker = StateMarker("NO_RESULT", 2)

        @JvmField
        val PARAM_CLAUSE_FLAG: StateMarker = StateMarker("PARAM_CLAUSE_0", 2)

        @JvmStatic
        fun getMethodSignature(method: Method): String {
            val builder = StringBuilder()
            // Built as the method name, then the parameter types joined between "(" and ")"
            // through RefineSource.INSTANCE, then the return type's descriptor from JvmTypeNames.
            builder.append(method.getName())
            builder.append(joinTypes(method.getParameterTypes(), "(", ")", RefineSource.INSTANCE))
            builder.append(JvmTypeNames.descriptor(method.getReturnType()))
            return builder.toString()
        }

        @JvmStatic
        fun addCallback(dispatcher: OnBackPressedDispatcher, owner: LifecycleOwner?, onBackPressed: Function1<*, Boolean>) {
            // With an owner, the androidx dispatcher ties the callback to that lifecycle and
            // removes it when the owner is destroyed. Without an owner, the callback stays
            // registered until it is removed explicitly.
            val callback = FunctionCallback(onBackPressed, true)
            if (owner != null) {
                dispatcher.addCallback(owner, callback)
            } else {
                dispatcher.addCallback(callback)
            }
        }

        @JvmStatic
        fun buildCodecString(
            channelCode: Int,
            spatialFlag: Boolean,
            flags: Int,
            level: Int,
            profile: IntArray,
            version: Int
        ): String {
            // The !! throws NullPointerException if ParcelDefaults.format returns null.
            // spatialFlag selects 'H' or 'L' for the %c slot.
            val s = ParcelDefaults.format(
                "hvc1.%s%d.%X.%c%d",
                arrayOf<Any?>(CHANNEL_LETTERS[channelCode], flags, level, if (spatialFlag) 'H' else 'L', version)
            )!!
            val builder = StringBuilder(s)
            var len = profile.size
            // Trailing zero entries are not written
            while (len > 0 && profile[len - 1] == 0) {
                len--
            }
            for (i in 0 until len) {
                builder.append(String.format(".%02X", profile[i]))
            }
            return builder.toString()
        }

        @JvmStatic
        fun mapReadOnlyToMutable(readOnly: LazyJavaClass): LazyJavaClass {
            // Throws IllegalArgumentException when the class id has no entry in readOnlyToMutable.
            // Otherwise the mutable name is resolved through the built-ins of the same read-only
            // class.
            val classId = JavaToKotlinMapping.getClassId(readOnly)
            val mutableFqName = BuiltInsConstants.readOnlyToMutable[classId]
                ?: throw IllegalArgumentException("Given class $readOnly is not a read-only collection")
            return MappingHelper.getBuiltIns(readOnly).getBuiltInClassByFqName(mutableFqName)
        }

        @JvmStatic
        fun getBuiltInClass(typeUtils: TypeUtils, fqName: FqName, builtIns: KotlinBuiltIns): LazyJavaClass? {
            val classId = BuiltInsConstants.findClassId(fqName)
            // Returns null when fqName has no known class id.
            return if (classId != null) builtIns.getBuiltInClassByFqName(classId.asSingleFqName()) else null
        }

        @JvmStatic
        fun withAnnotations(attributes: Annotations, annotations: AnnotationList): Annotations {
            // Reference check: attaching the very same list again returns attributes unchanged,
            // without building a new set.
            if (AnnotationSupport.annotationList(attributes) === annotations) {
                return attributes
            }
            val kProperty = AnnotationSupport.properties[0]
            // The current LazyAnnotations entry, if there is one, read through the property
            // delegate.
            val existing = AnnotationSupport.lazyDelegate.getValue(attributes, kProperty) as LazyAnnotations?
            var result = attributes
            if (existing != null) {
                // Drop the previous annotation attribute before adding the new one
                result = if (!attributes.isEmpty()) {
                    val source = ArrayList<AnnotationDescriptor?>()
                    val it = attributes.list.iterator()
                    while (it.hasNext()) {
                        val obj = it.next()
                        if (obj != existing) {
                            source.add(obj)
                        }
                    }
                    // A new set is built only if the existing entry was found and removed;
                    // otherwise the same object is kept.
                    if (source.size != attributes.list.size) {
                        Annotations.create(source)
                    } else {
                        attributes
                    }
                } else {
                    attributes
                }
            }
            // An empty list adds nothing, so the result is just attributes with the old entry
            // removed.
            if (annotations.iterator().hasNext() || !annotations.isEmpty()) {
                val attribute = LazyAnnotations(annotations)
                val indexOf = Annotations.indexOf(attribute.fqName)
                // The new entry is added only when its slot is free. For example, attributes [X,
                // old] with a non-empty list become [X] after the removal, then [X, new].
                if (result.list[indexOf] == null) {
                    result = if (result.isEmpty()) {
                        Annotations(listOf(attribute))
                    } else {
                        Annotations.create(
                            CollectionUtils.plusElement(
                                CollectionUtils.toList(result),
                                attribute
                            )
                        )
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun fromAnnotations(annotations: AnnotationList): Annotations {
            // Empty input returns the shared EMPTY instance instead of a new set.
            if (annotations.isEmpty()) {
                return Annotations.EMPTY
            }
            return Annotations.create(listOf(LazyAnnotations(annotations)))
        }
    }
}
