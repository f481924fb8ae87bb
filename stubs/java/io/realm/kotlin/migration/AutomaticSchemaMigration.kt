// Stand-in for Realm (io.realm.kotlin): a migration run when a stored schema version is older than
// the configured one. The in-memory stand-in starts empty on every open, so it is kept with the
// configuration and never has old data to hand over.
package io.realm.kotlin.migration

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject

fun interface AutomaticSchemaMigration : RealmMigration {
    fun migrate(migrationContext: MigrationContext)

    interface MigrationContext {
        val oldRealm: DynamicRealm

        fun enumerate(className: String, block: (oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) -> Unit)
    }

    interface DynamicRealm {
        fun schemaVersion(): Long
    }
}
