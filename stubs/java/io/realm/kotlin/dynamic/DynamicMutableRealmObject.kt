// Stand-in for Realm (io.realm.kotlin): a writable object addressed by property name.
package io.realm.kotlin.dynamic

interface DynamicMutableRealmObject : DynamicRealmObject {
    fun <T> set(propertyName: String, value: T): DynamicMutableRealmObject
}
