package loading

import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity

/** The playlist screen's progress overlay while its tracks load; it blocks touches meanwhile. */
object LoadingState {
    @JvmStatic
    fun show(activity: PlaylistDetailActivity) {
        activity.binding.progressContainer.updateVisibility(true, true)
    }

    @JvmStatic
    fun hide(activity: PlaylistDetailActivity) {
        activity.binding.progressContainer.updateVisibility(false, false)
    }
}
