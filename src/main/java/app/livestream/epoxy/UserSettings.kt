/*
 * Typed accessors for user settings kept in a PreferenceStore: user ids, layouts stored as Gson
 * JSON, tutorial and anniversary flags, and saved poster details. Strings read through getString
 * come back as "" when unset. The setters write raw values through putEncryptedString or
 * putBoolean2. The companion holds the key tables that callers index into.
 */
package app.livestream.epoxy

import android.text.TextUtils
import app.lazy.Pair2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout

class UserSettings(store: SharedPreferenceStore) {

    val store: PreferenceStore = store

    /** The same store, under the name the screens read it by. */
    val preferences: PreferenceStore get() = store

    /**
     * uiid 1 uses its own key, while any other id, such as 7, reads anniversary_not_visited_to_7.
     * Unset flags count as pending.
     */
    fun isAnniversaryPending(uiid: Int): Boolean {
        val key = if (uiid == 1) {
            "first_visit_anniversary"
        } else {
            "anniversary_not_visited_to_" + uiid
        }
        return store.getBoolean(key, true)
    }

    val appUserId: String
        get() = store.getString("appUserId", null)

    /**
     * layout indexes LAYOUT_KEYS, so it must be 0 to 14. An unset key reads as "", for which Gson
     * returns null.
     */
    fun getCustomLayout(layout: Int): AlraVioLayout? {
        val str = store.getString(LAYOUT_KEYS[layout], null)
        return Gson().fromJson(str, AlraVioLayout::class.java)
    }

    /**
     * Keys take the form tutorial_festival_read_function_<uiid>_<tag>, and
     * SharedPreferenceStore.flush removes them all.
     */
    fun isFestivalFunctionRead(uiid:Int, tag: String): Boolean {
        return store.getBoolean("tutorial_festival_read_function_" + uiid + "_" + tag, false)
    }

    val gameUserId: String
        get() = store.getString("gameUserId", null)

    val resourceVersion: String
        get() = store.getString("resource_version", null)

    val uiid: String
        get() = store.getString("uiid", "")

    /**
     * False when the id is unset, because getString turns a missing value into "".
     */
    fun hasAppUserId(): Boolean {
        return !TextUtils.isEmpty(appUserId)
    }

    fun hasGameUserId(): Boolean {
        return !TextUtils.isEmpty(gameUserId)
    }

    fun setAppUserId(appUserId: String?) {
        // Records each change, null included, in the Crashlytics log before storing it.
        FirebaseCrashlytics.getInstance().log(String.format("AppUserId Changed: %s", appUserId))
        store.putEncryptedString("appUserId", appUserId)
    }

    fun setGameUserId(gameUserId: String?) {
        store.putEncryptedString("gameUserId", gameUserId)
    }

    fun setCustomLayout(layout: Int, customLayout: AlraVioLayout) {
        val json = Gson().toJson(customLayout)
        store.putEncryptedString(LAYOUT_KEYS[layout], json)
    }

    fun setFestivalFunctionRead(uiid:Int, tag: String) {
        store.putBoolean2("tutorial_festival_read_function_" + uiid + "_" +  tag, true)
    }

    /** The event of the poster picture kept in files/poster; "" when none. */
    val savedPosterEventName: String
        get() = store.getString("saved_poster_event_name", null)

    fun setSavedPosterEventName(eventName: String) {
        store.putEncryptedString("saved_poster_event_name", eventName)
    }

    /** Where the last saved poster image lies; "" once that file is deleted. */
    fun setPosterPath(path: String) {
        store.putEncryptedString("poster_path", path)
    }

    companion object {
        val LAYOUT_KEYS = arrayOf(
                "layout_customize",
                "layout_houme",
                "pri_set_1",
                "layout_1",
                "layout_2",
                "layout_3",
                "layout_4",
                "layout_5",
                "photo_layout_default",
                "photo_layout_1",
                "photo_layout_2",
                "photo_layout_3",
                "photo_layout_4",
                "photo_layout_5",
                "photo_layout_auto_save")
        val ZOOM_GUIDE_KEYS = arrayOf(
                "archive_show_zoom_guide_character",
                "archive_show_zoom_guide_primals",
                "archive_show_zoom_guide_gallery")
        /**
         * Maps numeric ids to tutorial flag keys; an id not listed has no entry.
         */
        val TUTORIAL_FLAG_KEYS: Map<Int, String> = HashMap<Int, String>().apply {
            put(19, "tutorial_photo_mode_main_flag")
            put(20, "tutorial_photo_mode_character_flag")
            put(21, "tutorial_photo_mode_stamp_flag")
            put(22, "tutorial_photo_mode_load_flag")
            put(23, "tutorial_photo_mode_save_flag")
        }
        val PUSH_FLAG_KEY = Pair2(26, "tutorial_push_flag")
    }
}
