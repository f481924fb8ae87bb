// Stand-in for Realm (io.realm.kotlin): an object read by property name, as migrations see it.
package io.realm.kotlin.dynamic

import kotlin.reflect.KClass

interface DynamicRealmObject {
    /** Throws IllegalArgumentException when the property is missing, null or of another type. */
    fun <T : Any> getValue(propertyName: String, clazz: KClass<T>): T

    /** Throws IllegalArgumentException when the property is missing or of another type. */
    fun <T : Any> getNullableValue(propertyName: String, clazz: KClass<T>): T?
}
