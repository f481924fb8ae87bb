// Stand-in for Realm (io.realm.kotlin): the configuration an in-memory Realm is opened with.
package io.realm.kotlin

import io.realm.kotlin.migration.RealmMigration
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

class RealmConfiguration private constructor(
    val schema: Set<KClass<out RealmObject>>,
    val schemaVersion: Long,
    val migration: RealmMigration?,
) {
    /**
     * Holds only schema, version and migration; Realm's builder also sets the file.
     */
    class Builder(private val schema: Set<KClass<out RealmObject>>) {
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        fun schemaVersion(schemaVersion: Long): Builder = apply { this.schemaVersion = schemaVersion }

        fun migration(migration: RealmMigration): Builder = apply { this.migration = migration }

        fun build(): RealmConfiguration = RealmConfiguration(schema, schemaVersion, migration)
    }
}
