/*
 * Polls on the activity's handler every 200 ms until the base layout image and each shown
 * character, visible shadow and stamp image holds a drawable or an error placeholder. It then
 * hides the loading view and removes the activity's progress runnable. Each run rescans from
 * scratch and reposts itself while anything is pending, so one post starts the loop and only the
 * ready branch ends it.
 */
package app.alravio.callbacks

import android.view.View
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.collage.CharacterShadowView
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity
import jp.co.zenvanex.skycompass.alravio.LayoutObjectLayer
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * Keeps no state but the activity, so the same instance is reposted each round.
 */
class ImageReadyPoller(val activity: AlraVioMainActivity) : Runnable {
    override fun run() {
        val imageView: AssetImageView = activity.binding.imageContainer
            .findViewById(R.id.image_view)
        // Objects are checked only once the base image has a drawable or an error placeholder.
        if (imageView.drawable != null || imageView.errorPlaceHolder != null) {
            // チェックするViewのリストを作成
            val objectLayer: LayoutObjectLayer = activity.binding.objectLayer
            // CharaViewのリストを作成
            val charaViewList: Iterable<View> = objectLayer.characterViews.take(objectLayer.currentLayout!!.characters.size)
            val charaViews = ArrayList<AssetImageView>()
            for (charaView in charaViewList) {
                // Two slots per character, image and shadow; filterNotNull drops an empty shadow
                // slot so it never blocks readiness.
                val views = arrayOfNulls<AssetImageView>(2)
                views[0] = charaView.findViewById(R.id.character)
                // 影は表示中のものだけ対象にする
                var shadowView: View? = charaView.findViewById<View>(R.id.shadow)
                // A shadow that is INVISIBLE or GONE is left out of the check.
                if ((shadowView as CharacterShadowView).visibility != View.VISIBLE) {
                    shadowView = null
                }
                views[1] = shadowView as AssetImageView?
                charaViews.addAll(views.filterNotNull())
            }
            val charaList: List<AssetImageView> = ArrayList(charaViews)
            // 今表示しているLayoutのスタンプの数だけ取得
            val stampList: List<AssetImageView> = objectLayer.stampViews.take(objectLayer.currentLayout!!.stamps.size).plus(charaList)
            // An image blocks readiness while it has neither a drawable nor an error placeholder.
            val isAllReady: Boolean = stampList.none { it.getDrawable() == null && it.errorPlaceHolder == null }
            if (isAllReady) {
                activity.binding.loadingView.visibility = View.INVISIBLE
                activity.handler!!.removeCallbacks(activity.progressRunnable!!)
                return
            }
        }
        // PollingIntervalを200msに設定
        activity.handler!!.postDelayed(this, 200)
    }
}
