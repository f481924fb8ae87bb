package app.festival

import android.webkit.WebViewClient
import jp.co.zenvanex.skycompass.widget.WebErrorViewClient

/**
 * Subclasses get WebErrorViewClient in place of the base web view client.
 */
abstract class FestivalWebFragment2 : FestivalWebFragment() {

    override fun createWebViewClient(): WebViewClient {
        return WebErrorViewClient(requireContext())
    }

}
