// Stand-in for Realm (io.realm.kotlin): marks the field the in-memory store keys objects by.
package io.realm.kotlin.types.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
