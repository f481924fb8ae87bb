/*
 * Base fragment for web tabs: a subclass supplies url, and this class builds an ObservableWebView,
 * loads the url and reports downward scrolling to the host context when it implements
 * TabCallbacks. The single webView reference is shared by view creation, refresh and onDestroy, so
 * at most one WebView is kept and it is destroyed with the fragment. reloadPending makes onResume
 * reload the page, and createWebView and refresh clear it.
 */
package app.festival

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ObservableWebView
import com.github.ksoichiro.android.observablescrollview.ScrollState
import jp.co.zenvanex.skycompass.R

abstract class FestivalWebFragment : Fragment(), ReservationCallbacks {
    /**
     * Scoped to the host activity, so this is the same FestivalViewModel2 instance that the
     * activity's other fragments and dialogs get through activityViewModels.
     */
    val viewModel by activityViewModels<FestivalViewModel2>()
    private var webView: WebView? = null
    private var reloadPending = false

    /**
     * Web tabs track no sync time, so callers always get null.
     */
    final override fun getLastSyncTime(): Long? = null


    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createWebView(inflater, container)
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun createWebView(inflater: LayoutInflater, container: ViewGroup?): View {
        // レイアウトを生成する
        val view = inflater.inflate(R.layout.fragment_fes_web, container, false)
        reloadPending = false

        view.findViewById<ObservableWebView>(R.id.fes_webview).apply {
            // Webview の設定
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.javaScriptEnabled = true
            settings.textZoom = 100

            webViewClient = createWebViewClient()

            // The tab's url, not WebView.url (this block's receiver).
            loadUrl(this@FestivalWebFragment.url)

            // スクロール部分Callback設定
            setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
                // Scroll position from the previous callback, used to compute the scroll delta.
                private var lastScrollY: Int = 0
                override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                    (this@FestivalWebFragment.context as? TabCallbacks)?.apply {
                        // For example, a lastScrollY of 100 and a scrollY of 140 report a delta of
                        // 40 at position 0. Scrolling up, or staying put without a drag, calls
                        // onReset, and an upward drag reports nothing.
                        if (scrollY > lastScrollY) {
                            onPageChanged(this@FestivalWebFragment, 0, scrollY - lastScrollY)
                        } else if (!dragging) {
                            onReset()
                        }
                    }
                    // Updated even when the context is not TabCallbacks, so the next delta is
                    // measured from the current position.
                    lastScrollY = scrollY
                }

                override fun onDownMotionEvent() {
                }

                override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {
                }
            })

            setOnKeyListener(WebViewBackKeyHandler())
            // A WebView from an earlier view of this fragment is released before it is replaced.
            webView?.takeIf { it !== this }?.apply {
                stopLoading()
                destroy()
            }
            webView = this
        }


        return view
    }

    open fun createWebViewClient(): WebViewClient {
        // The callback reacts only to PageLoadEnded and logs the concrete subclass name, so each
        // tab is logged under its own name.
        return AccessErrorWebViewClient(context).apply {
            this.callback = {
                when (it) {
                    is WebViewClientTypes.PageLoadEnded -> {
                        viewModel.logFesTab(this@FestivalWebFragment::class.java.simpleName)
                    }
                }
            }
        }
    }

    abstract val url: String

    /**
     * Clears the pending flag and reloads the current page; it does nothing if no WebView exists
     * yet or it has already been destroyed.
     */
    final override fun refresh() {
        reloadPending = false
        webView?.reload()
    }

    /**
     * Stops and destroys the WebView, then drops the reference so a later refresh is a no-op.
     */
    final override fun onDestroy() {
        super.onDestroy()
        webView?.apply {
            stopLoading()
            destroy()
        }
        webView = null
    }

    final override fun onResume() {
        super.onResume()
        // Reloads only when a reload was marked pending.
        if (reloadPending)
            refresh()
    }

    companion object {
        const val ZERO = 0
    }

}
