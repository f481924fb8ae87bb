/*
 * Hand-built reference to ReflectionContext.loadFunction that can also be called as a two-argument
 * function. It reports a name, a JVM signature and an owning class. The arity 2 covers the
 * receiver plus the ProtoBuf.Function argument.
 */
package app.reflect.access

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import metadata.ReflectionContext
import org.jetbrains.kotlin.descriptors.SimpleFunctionDescriptor
import org.jetbrains.kotlin.metadata.ProtoBuf

// ReflectionContext.loadFunction への関数参照
object LoadFunctionReference : FunctionReference(2),
    (ReflectionContext, ProtoBuf.Function) -> SimpleFunctionDescriptor {
    override fun getSignature(): String {
        // JVM descriptor that takes ProtoBuf$Function and returns SimpleFunctionDescriptor. The $
        // is escaped so Kotlin does not read it as a template.
        return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
    }

    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ReflectionContext::class.java)
    }

    /**
     * Calls loadFunction directly, with the receiver first.
     */
    override fun invoke(p0: ReflectionContext, p1: ProtoBuf.Function): SimpleFunctionDescriptor = p0.loadFunction(p1)
}
