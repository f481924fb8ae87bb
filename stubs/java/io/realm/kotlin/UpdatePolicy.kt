// Stand-in for Realm (io.realm.kotlin): how copyToRealm treats an object whose primary key is stored.
package io.realm.kotlin

enum class UpdatePolicy {
    /** An object with the same primary key makes copyToRealm throw. */
    ERROR,
    /** An object with the same primary key is replaced. */
    ALL
}
