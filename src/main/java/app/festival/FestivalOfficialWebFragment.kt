/*
 * Shows the festival's official page in a scroll-observing web view and reports its downward
 * scrolling to the host activity. createWebView inflates the layout, configures and loads the
 * page, and keeps the web view in binding. Its client comes from createWebViewClient, which the
 * parent class supplies.
 */
package app.festival

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ObservableWebView
import com.github.ksoichiro.android.observablescrollview.ScrollState
import jp.co.zenvanex.skycompass.R

class FestivalOfficialWebFragment : FestivalWebFragment2() {

    override val url: String
        get() = viewModel.festival.value?.official?.url ?: ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun createWebView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_fes_web_official, container, false)
        hasError = false
        view.findViewById<ObservableWebView>(R.id.fes_webview).let { webView ->
            webView.settings.apply {
                // Overview mode with a wide viewport fits the page to the screen width, and
                // textZoom fixes text scaling at 100 percent.
                loadWithOverviewMode = true
                useWideViewPort = true
                javaScriptEnabled = true
                textZoom = 100
            }

            // The client is set before loadUrl so it already receives the first page load.
            webView.webViewClient = createWebViewClient()
            webView.loadUrl(url)

            webView.setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
                private var lastScrollY = UNSET

                override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                    (context as? TabCallbacks)?.let { callbacks ->
                        if (scrollY > lastScrollY) {
                            callbacks.onPageChanged(this@FestivalOfficialWebFragment, 0, scrollY - lastScrollY)
                        } else if (!dragging) {
                            callbacks.onReset()
                        }
                    }
                    lastScrollY = scrollY
                }

                override fun onDownMotionEvent() {
                }

                override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
                }

            })
            webView.setOnKeyListener(WebViewBackKeyListener())
        }

        binding = view.findViewById(R.id.fes_webview)
        return view
    }

    companion object {
        /**
         * Start value for lastScrollY, so the first downward scroll reports its whole offset from
         * the top.
         */
        const val UNSET = 0
    }
}
