/*
 * Redraws the archive fragment's list whenever the refine controller reports changed filters.
 */
package jp.co.zenvanex.skycompass.archive

class RefreshCallback(val fragment: ArchiveFragment) : ArchiveRefineController.OnRefineChangedListener {
    override fun onRefineChanged() {
        fragment.refreshList()
    }
}
