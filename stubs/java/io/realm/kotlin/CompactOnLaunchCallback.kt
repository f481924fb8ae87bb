// Stand-in for Realm (io.realm.kotlin): the compact-on-launch decision the app may implement.
package io.realm.kotlin

fun interface CompactOnLaunchCallback {
    fun shouldCompact(totalBytes: Long, usedBytes: Long): Boolean
}
