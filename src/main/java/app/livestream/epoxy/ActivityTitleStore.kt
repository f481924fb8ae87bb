/*
 * Keeps one title string per Activity in a map, and writes to it while holding a single shared
 * lock object.
 */
package app.livestream.epoxy

import android.app.Activity

/**
 * Activityごとにタイトルを保持しておく
 */
class ActivityTitleStore {
    val titles: MutableMap<Activity, String> = HashMap()
    val lock = Any()

    fun setTitle(activity: Activity, title: String) {
        synchronized(lock) {
            titles[activity] = title
        }
    }
}
