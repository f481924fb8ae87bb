// Stand-in for Realm (io.realm.kotlin): the first object a query matches, or null.
package io.realm.kotlin.query

import io.realm.kotlin.types.RealmObject

class RealmSingleQuery<T : RealmObject> internal constructor(private val query: RealmQuery<T>) {
    fun find(): T? = query.find().firstOrNull()
}
