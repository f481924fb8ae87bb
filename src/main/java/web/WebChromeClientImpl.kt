package web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import webchrome.FullscreenCallback

/**
 * WebChromeClient of the gallery's video page: a video going full screen is shown in videoView in
 * place of nonVideoView, and put back when it leaves full screen; fullscreenListener hears both.
 */
class WebChromeClientImpl : WebChromeClient() {
    var videoView: FrameLayout? = null
    var nonVideoView: View? = null
    var fullscreenListener: FullscreenCallback? = null
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        videoView?.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        videoView?.visibility = View.VISIBLE
        nonVideoView?.visibility = View.INVISIBLE
        fullscreenListener?.onFullscreenChanged(true)
    }

    override fun onHideCustomView() {
        val view = customView ?: return
        videoView?.removeView(view)
        videoView?.visibility = View.GONE
        nonVideoView?.visibility = View.VISIBLE
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
        fullscreenListener?.onFullscreenChanged(false)
    }
}
