// Stand-in for Realm (io.realm.kotlin): base of the migration types.
package io.realm.kotlin.migration

interface RealmMigration
