/*
 * Sets the gallery webview to a 16:9 height computed from its laid-out width. It then unregisters
 * itself, so it acts only on the first layout pass.
 */
package jp.co.zenvanex.skycompass.archive

import android.view.ViewTreeObserver

class ArchiveGalleryLayoutListener(
    private val activity: ArchiveGalleryDetailActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        with (activity.binding) {
            // 横幅に合わせて16:9の高さにする
            val params = webview.layoutParams
            // The division happens first on Ints, so a width of 1000 gives 1000/16=62, then
            // 62*9=558 rather than 562.
            params.height = webview.width / 16 * 9
            webview.layoutParams = params
            webview.viewTreeObserver.removeOnGlobalLayoutListener(this@ArchiveGalleryLayoutListener)
        }
    }
}
