// Stand-in for Realm (io.realm.kotlin): the receiver of a write transaction on the in-memory store.
package io.realm.kotlin

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

class MutableRealm internal constructor(private val store: RealmStore) {

    fun <T : RealmObject> query(clazz: KClass<T>, query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T> =
        RealmQuery(store, clazz, query, args)

    /**
     * Stores a copy of [instance] and returns the stored object. With [UpdatePolicy.ERROR] an
     * object with the same primary key makes this throw; with [UpdatePolicy.ALL] it is replaced.
     */
    fun <T : RealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T =
        store.put(instance, updatePolicy)

    fun delete(deleteable: Deleteable) {
        when (deleteable) {
            is RealmResults<*> -> deleteable.toList().forEach { store.remove(it as Any) }
            else -> store.remove(deleteable)
        }
    }
}
