// Stand-in for Realm (io.realm.kotlin): index marker; the in-memory store scans, so it only marks.
package io.realm.kotlin.types.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Index
