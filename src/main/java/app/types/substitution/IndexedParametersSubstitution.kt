/*
 * Substitutes type arguments for type parameters by position. get resolves a key type to its
 * type-parameter classifier, reads that parameter's index, and returns the argument at the same
 * index only when the stored parameter there has the same type constructor.
 */
package app.types.substitution

import descriptors.TypeParameterDescriptor

public class IndexedParametersSubstitution(parameters: Array<TypeParameterDescriptor>, arguments: Array<TypeProjection>, approximate: Boolean) : TypeSubstitution() {

	public constructor() : this(arrayOf(), arrayOf(), false) {
		throw NullPointerException()
	}

	private val typeArguments: Array<TypeProjection>
	private val approximate: Boolean
	private val typeParameters: Array<TypeParameterDescriptor>

	init {
		typeParameters = parameters
		typeArguments = arguments
		this.approximate = approximate
	}

	override val isApproximate: Boolean
		get() = approximate

	override fun get(key: KotlinType): TypeProjection? {
		val classifier = key.constructor.declarationDescriptor
		// Keys whose classifier is not a type parameter, such as class types, get no substitution.
		val parameter: TypeParameterDescriptor = classifier as? TypeParameterDescriptor ?: return null
		val index = parameter.index
		// The size check prevents an out-of-range read, and the constructor check rejects a
		// parameter from another declaration that has the same index.
		if (index < typeParameters.size && typeParameters[index].typeConstructor == parameter.typeConstructor) {
			return typeArguments[index]
		}
		return null
	}

	override val isEmpty: Boolean
		get() = typeArguments.size == 0
}
