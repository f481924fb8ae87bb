package jp.co.zenvanex.skycompass.home

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import jp.co.zenvanex.skycompass.MainApplication
import notification.HomeNotificationInfo

open class HomeNotificationsCacheModel() : RealmObject {
    @PrimaryKey
    var mHomeNotificationsId: String? = null

    var mDate: String? = null

    var mReadFlg: Boolean = false

    /**
     * A new entry always starts unread.
     */
    constructor(homeNotificationsId: String?, date: String?) : this() {
        this.mHomeNotificationsId = homeNotificationsId
        this.mDate = date
        this.mReadFlg = false
    }

    companion object {
        // Looks up the cached read flag for a notification id; returns the fallback when no entry exists
        fun isReadById(id: String?, fallback: Boolean): Boolean {
            val model = MainApplication.requireInstance().realm
                .query(HomeNotificationsCacheModel::class, "mHomeNotificationsId = \$0", id)
                .first()
                .find()
            return model?.mReadFlg ?: fallback
        }

        // Returns the first entry that is null, has no id, or has not been read yet
        fun findFirstUnread(notifications: List<HomeNotificationInfo?>): HomeNotificationInfo? {
            for (HomeNotificationModel in notifications) {
                val id = HomeNotificationModel?.id
                // Fallback is true, so an id with no cached row counts as read and is skipped; a
                // null entry or null id ends the scan and is returned.
                if (id == null || !isReadById(id, true)) return HomeNotificationModel
            }
            return null
        }
    }
}
