/*
 * Returns a lambda that builds an open polymorphic descriptor, fills its elements through the
 * layout builder, then binds the base class as context.
 */
package app.serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.withContext

@OptIn(InternalSerializationApi::class)
@Suppress("FunctionName")
internal fun PolymorphicDescriptorFactory(serializer: PolymorphicSerializer<*>): () -> SerialDescriptor {
  return {
    // Each lambda call builds a fresh descriptor; the serializer keeps just one.
    val descriptor = buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN) {
      PolymorphicDescriptorBuilder(serializer)(this)
    }
    descriptor.withContext(serializer.baseClass)
  }
}
