/*
 * Loads one URL in a WebView and exposes it to the hosting activity. On attach it hands a
 * WebViewHost an anonymous WebViewControl that forwards goBack, canGoBack and reload to the
 * WebView created in onCreateView. On resume it sets the reload_button extra to true so the host
 * inflates the refresh menu. The arguments supply url and an optional title.
 */
package jp.co.zenvanex.skycompass.submenu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.WebErrorViewClient

class WebViewFragment : Fragment() {

    interface WebViewControl {
        fun goBack()
        fun canGoBack(): Boolean
        fun reload()
    }

    interface WebViewHost {
        fun setControl(control: WebViewControl?)
    }

    var webView: WebView? = null;
    var url: String? = null;

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getArguments()?.let {
            // A missing title falls back to an empty string, so the host's title is cleared rather
            // than kept.
            val title = it.getString("title", "")
            requireActivity().setTitle(title)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WebViewHost) {
            // The control's methods dereference webView with !!, so the host may call them only
            // after onCreateView has assigned it.
            context.setControl(object : WebViewControl {
                override fun goBack() {
                    webView!!.goBack()
                }

                override fun canGoBack(): Boolean {
                    return webView!!.canGoBack()
                }

                override fun reload() {
                    webView!!.reload()
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        getArguments()?.let {
            val wkUrl = it.getString("url")
            wkUrl?.let { url = it }
        }

        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_web_view, container, false)

        webView = view.findViewById<View>(R.id.web_view) as WebView
        webView!!.apply {
            webViewClient = WebErrorViewClient.Factory.create(requireContext())
            setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.web_view_background_color))
            // JavaScript is enabled and text zoom is held at 100 percent before the page loads.
            settings.javaScriptEnabled = true
            settings.textZoom = 100
            // Throws NullPointerException when the arguments carried no url.
            loadUrl(this@WebViewFragment.url!!)
            visibility = View.VISIBLE
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        requireActivity().intent.putExtra(
            "reload_button",
            true
        )
        requireActivity().invalidateOptionsMenu()
    }
}
