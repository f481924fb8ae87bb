package web

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/** WebViewClient of the gallery's video page: the progress bar shows while a page loads. */
class WebViewClientImpl : WebViewClient() {
    var progressBar: ProgressBar? = null

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        progressBar?.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        progressBar?.visibility = View.GONE
    }
}
