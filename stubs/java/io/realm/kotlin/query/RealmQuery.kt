// Stand-in for Realm (io.realm.kotlin): a query on the in-memory store, run when find() is called.
package io.realm.kotlin.query

import io.realm.kotlin.RealmStore
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

class RealmQuery<T : RealmObject> internal constructor(
    private val store: RealmStore,
    private val clazz: KClass<T>,
    private val predicate: String,
    private val args: Array<out Any?>,
) {
    fun find(): RealmResults<T> = RealmResults(store.find(clazz, predicate, args))

    fun first(): RealmSingleQuery<T> = RealmSingleQuery(this)

}
