/*
 * Adds an error flag and a web view reference for subclasses, and gives their pages a
 * WebErrorViewClient built from the fragment's context.
 */
package app.festival

import android.webkit.WebViewClient
import com.github.ksoichiro.android.observablescrollview.ObservableWebView
import jp.co.zenvanex.skycompass.widget.WebErrorViewClient

abstract class FestivalWebFragment2 : FestivalWebFragment() {
    var hasError = false
    var binding: ObservableWebView? = null


    override fun createWebViewClient(): WebViewClient {
        return WebErrorViewClient(requireContext())
    }

}
