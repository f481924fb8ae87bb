// Stand-in for Realm (io.realm.kotlin): the objects a query found, in insertion order.
package io.realm.kotlin.query

import io.realm.kotlin.Deleteable

class RealmResults<T> internal constructor(private val items: List<T>) : List<T> by items, Deleteable
