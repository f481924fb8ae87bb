// Stand-in for Realm (io.realm.kotlin): an in-memory object store. Objects are kept per class,
// keyed by their @PrimaryKey field; queries evaluate the predicate forms this app uses
// ("prop = $0", "prop < $0", "prop <= $0", ...) on the objects' fields by reflection. Each open
// starts empty, so a configured migration never has old data to run on.
package io.realm.kotlin

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

class Realm private constructor(val configuration: RealmConfiguration) {
    internal val store = RealmStore()

    fun <T : RealmObject> query(clazz: KClass<T>, query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T> =
        RealmQuery(store, clazz, query, args)

    /** Runs [block] as one write transaction; an exception undoes the adds and deletes it made. */
    fun <R> writeBlocking(block: MutableRealm.() -> R): R = store.transaction { block(MutableRealm(store)) }

    suspend fun <R> write(block: MutableRealm.() -> R): R = writeBlocking(block)

    companion object {
        @JvmStatic
        fun open(configuration: RealmConfiguration): Realm = Realm(configuration)
    }
}
