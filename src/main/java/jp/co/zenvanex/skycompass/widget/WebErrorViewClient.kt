/*
 * Overlays an error view on a WebView when a load fails, and reports each failure to a registrar
 * reached through the listener. onPageStarted clears the error flag. Both error callbacks route
 * through showError, which sets the flag and adds the overlay once. onPageFinished removes the
 * overlay after a clean load, or reports the failure again. Links to a different scheme or host
 * leave the WebView through an ACTION_VIEW intent.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.callbacks.DispatchCallback
import checkin.RootCheckin
import jp.co.zenvanex.skycompass.R

/**
 * WebView へのアクセスが失敗した時のエラー表示を提供する。
 */
open class WebErrorViewClient(val context: Context) : WebViewClient() {
    var listener: ErrorCallback? = null
    /**
     * Valid for the current page only: onPageStarted clears it and showError sets it.
     */
    private var hasError = false
    private var errorView: View? = null

    fun showError(webView: WebView) {
        hasError = true
        // The view is inflated only once, so repeated errors reuse one overlay instead of stacking
        // views.
        if (errorView == null) {
            errorView = LayoutInflater.from(context)
                .inflate(R.layout.textview_for_webview_access_error, webView, false)
            webView.addView(errorView)
        }
        val callback = listener
        // The listener must be a DispatchCallback whose target is a RootCheckin; otherwise the
        // casts throw ClassCastException.
        if (callback != null) {
            ((callback as DispatchCallback).target as RootCheckin).registrar?.onPageLoadFailed()
        }
    }

    final override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(webView, url, favicon)
        hasError = false
    }

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
        // After a failed load the overlay stays in place and the failure is reported a second
        // time, once from showError and once here.
        if (!hasError) {
            if (errorView != null) {
                webView.removeView(errorView)
                errorView = null
            }
        } else {
            val callback = listener
            if (callback != null) {
                ((callback as DispatchCallback).target as RootCheckin).registrar?.onPageLoadFailed()
            }
        }
    }

    final override fun onReceivedError(
        webView: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(webView, request, error)
        showError(webView)
    }

    final override fun onReceivedHttpError(
        webView: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(webView, request, errorResponse)
        // HTTP error statuses (400 and above) get the same overlay as network failures.
        showError(webView)
    }

    // Links to another scheme or host are opened outside the WebView
    final override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        val next = Uri.parse(url)
        val current = Uri.parse(webView.url)
        // Scheme and host must both match: moving from https to http on the same host counts as a
        // different origin and opens externally.
        return if (next.scheme == current.scheme && next.host == current.host) {
            super.shouldOverrideUrlLoading(webView, url)
        } else {
            val intent = Intent(Intent.ACTION_VIEW, next)
            context.startActivity(intent)
            true
        }
    }

    /**
     * Has no members; the listener is used only after being cast to DispatchCallback.
     */
    interface ErrorCallback

    object Factory {
        fun create(context: Context): WebErrorViewClient {
            return WebErrorViewClient(context)
        }
    }
}
