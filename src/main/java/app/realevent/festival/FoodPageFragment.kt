/*
 * Shows the festival's food page in a WebView, taking its URL from the view model and opening
 * outside links in other apps.
 */
package app.realevent.festival

import android.webkit.CookieManager
import android.webkit.WebViewClient
import app.festival.FestivalWebFragment

/**
 * 飲食店のWebページ
 */
class FoodPageFragment : FestivalWebFragment() {
  override fun createWebViewClient(): WebViewClient = ExternalLinkWebViewClient(requireContext())

  override val url: String
    get() = viewModel.festival.value?.food?.url.orEmpty()

  override fun onPause() {
    super.onPause()

    // 英語のロケールクッキーを空に戻す
    CookieManager.getInstance().let {
      val cookie = it.getCookie("https://webgame.example/")
      // The cookie is cleared only when the English locale value is the whole cookie string or its
      // first entry; any other value is left as it is.
      if (cookie != null && (cookie == "locale=en" || cookie.startsWith("locale=en;"))) {
        it.setCookie("https://webgame.example/", "locale=;")
      }
    }
  }
}
