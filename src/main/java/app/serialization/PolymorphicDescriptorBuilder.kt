/*
 * Supplies a descriptor's element layout: a string type element, then a contextual value element,
 * with the serializer's annotations copied onto the descriptor.
 */
package app.serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.builtins.serializer

/**
 * For base class Shape the value element is named kotlinx.serialization.Polymorphic<Shape>; a null
 * simpleName yields Polymorphic<null>.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("FunctionName")
internal fun ClassSerialDescriptorBuilder.PolymorphicDescriptorBuilder(
  serializer: PolymorphicSerializer<*>
): ClassSerialDescriptorBuilder.() -> Unit = {
  element("type", String.serializer().descriptor)
  element(
    "value",
    buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">",
      SerialKind.CONTEXTUAL)
  )
  annotations = serializer.annotations
}
