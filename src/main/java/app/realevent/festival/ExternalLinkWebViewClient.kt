/*
 * Routes WebView navigations: redirects, and links that keep the current scheme, host, path and
 * query, go to the base error-handling client, while any other link is opened in an external app
 * through an ACTION_VIEW intent.
 */
package app.realevent.festival

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import jp.co.zenvanex.skycompass.widget.WebErrorViewClient

class ExternalLinkWebViewClient(context: Context) : WebErrorViewClient(context) {
  override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
    if (request.isRedirect) {
      return super.shouldOverrideUrlLoading(view, request)
    }
    val currentUri = Uri.parse(view.url)
    val requestUri = request.url
    if (requestUri.scheme == currentUri.scheme &&
        requestUri.host == currentUri.host &&
        requestUri.path == currentUri.path &&
        requestUri.query == currentUri.query) {
      return super.shouldOverrideUrlLoading(view, request)
    }

    // 外部アプリへ遷移する
    Intent(Intent.ACTION_VIEW, requestUri).let {
      context.startActivity(it)
    }

    // Returning true stops the WebView from loading the link itself, since it has already been
    // handed out.
    return true
  }
}
