package bb

/** Minifier-named callback over Kotlin class descriptors; AppUtils implements it with no-ops. */
interface z_2 {
    fun c(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor)
    fun d(id: kotlin.reflect.jvm.internal.impl.name.ClassId)
    fun e(classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor)
}
