/*
 * Switches the archive fragment's view mode between 1 and 2, swaps the toggle icon to match,
 * passes the new mode to the gallery adapter and redraws the list.
 */
package jp.co.zenvanex.skycompass.archive

import jp.co.zenvanex.skycompass.R

class ArchiveToggleListener(val fragment: ArchiveFragment) : ActionThrottler.ThrottledAction {
    override fun run() {
        if (fragment.viewMode == 1) {
            fragment.viewMode = 2
            fragment.requireBinding().viewToggle.setImageResource(R.drawable.icon_list_pic)
        } else {
            fragment.viewMode = 1
            fragment.requireBinding().viewToggle.setImageResource(R.drawable.icon_list)
        }
        fragment.galleryAdapter!!.mode = fragment.viewMode
        fragment.refreshList()
    }
}
