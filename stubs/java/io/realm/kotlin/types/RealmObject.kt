// Stand-in for Realm (io.realm.kotlin): the served library has x86-64-only natives and needs a
// Kotlin 2.0 compiler plugin. An in-memory store of just the members this app calls.
package io.realm.kotlin.types

import io.realm.kotlin.Deleteable

/** Marker for classes the in-memory Realm stand-in stores. */
interface RealmObject : Deleteable
