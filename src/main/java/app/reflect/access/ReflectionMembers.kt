/*
 * Extensions that reach the Java Field or Method behind a reflection reference using
 * PropertyReference0Impl helpers. Both return null when any step in the chain is null.
 */
package app.reflect.access

import app.reflect.api.FunctionRef
import reflection.PropertyReference
import app.reflect.property.PropertyReference0Impl
import java.lang.reflect.Field
import java.lang.reflect.Member
import java.lang.reflect.Method

/**
 * プロパティの backingField を取得する
 */
fun PropertyReference<*>.getBackingField(): Field? =
    PropertyReference0Impl.asPropertyImpl(this)?.fieldLazy?.getValue() as Field?

/**
 * 関数の実体から Java の Method を取得する
 */
fun FunctionRef<*>.getJavaMethod(): Method? {
    val member: Member? = PropertyReference0Impl.asFunctionImpl(this)?.getCaller()?.getMember()
    // The safe cast gives null when the caller's member is not a Method.
    return member as? Method
}
