package jp.co.zenvanex.skycompass.checkin.activity

/** The app's debug window: holds the updaters of the views attached to an activity. */
class FloatingDebugWindow {
    val updaters = ArrayList<Any>()

    fun addUpdater(updater: Any) {
        updaters.add(updater)
    }

    fun removeUpdater(updater: Any) {
        updaters.remove(updater)
    }
}
