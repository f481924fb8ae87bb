package task

import jp.co.zenvanex.skycompass.checkin.activity.CheckInActivity
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryDetailActivity
import jp.co.zenvanex.skycompass.archive.ArchiveRefineController
import jp.co.zenvanex.skycompass.archive.ArchiveStoryDetailActivity
import jp.co.zenvanex.skycompass.archive.StoryListFragment
import jp.co.zenvanex.skycompass.archive.ArchiveWorldFragment2
import jp.co.zenvanex.skycompass.festival.barcodescan.ContinuousCaptureActivity

/**
 * A Runnable that runs one of the screens' deferred steps on [target], picked by [kind]
 * (the minifier merged these lambdas into one class).
 */
class ReloadRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            26 -> (target as CheckInActivity).showCollaborationFragment()
            23 -> (target as ArchiveRefineController).loadRefineData()
            24 -> (target as ArchiveStoryDetailActivity).loadStoryDetail()
            25 -> ArchiveWorldFragment2.loadWorldList(target as ArchiveWorldFragment2)
            // Retries the favourite toggle whose request failed.
            27 -> (target as ArchiveGalleryDetailActivity).finishWithResult()
            29 -> StoryListFragment.loadStories(target as StoryListFragment)
            // The barcode camera could not be bound: it is let go, and manual input stays.
            28 -> (target as ContinuousCaptureActivity).cameraLifecycle.release()
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
