/*
 * Serializes an open class hierarchy rooted at baseClass, creating its descriptor through the
 * factory on first read.
 */
package app.serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlin.reflect.KClass

@OptIn(InternalSerializationApi::class)
class PolymorphicSerializer<T : Any>(override val baseClass: KClass<T>, annotations: Array<Annotation>) :
  AbstractPolymorphicSerializer<T>() {
  var annotations: List<Annotation> = emptyList()
  override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
  /**
   * PUBLICATION lets threads race the build, keeping only the first result.
   */
  private val descriptorLazy: Lazy<SerialDescriptor> =
    lazy(LazyThreadSafetyMode.PUBLICATION) { PolymorphicDescriptorFactory(this)() }

  /**
   * Assigns annotations before any descriptor read, so the layout builder sees them.
   */
  init {
    this.annotations = annotations.asList()
  }

  override val descriptor: SerialDescriptor by descriptorLazy
}
