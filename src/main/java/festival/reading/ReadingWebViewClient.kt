/*
 * When the WebView starts a page, passes four image IDs from the intent's "IS_IMAGES" extra into
 * it as window.imgIdParams. Each ID is escaped for a single-quoted JavaScript literal; backslashes
 * are replaced first so later escapes aren't doubled, and a null entry becomes the text null. On a
 * load error the WebView is hidden.
 */
package festival.reading

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import jp.co.zenvanex.skycompass.festival.reading.ReadingMainActivity

class ReadingWebViewClient(
    val activity: ReadingMainActivity
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        // 画像IDをJSへ渡す
        activity.intent.getStringArrayListExtra("IS_IMAGES")?.let {
            // Entries are read by position, so the list needs at least four items. Index 2 is
            // enemy_most_defeated and index 3 is event_first, although the script lists them in
            // the other order. Without the extra, nothing is injected.
            val textList = it
            val chara_most_fight = textList[0]
            val chara_favorite = textList[1]
            val enemy_most_defeated = textList[2]
            val event_first = textList[3]

            (activity.binding.textLabel as WebView).evaluateJavascript(
                "window.imgIdParams = {" +
                        "chara_most_fight:'" + escapeJs(chara_most_fight) + "', " +
                        "chara_favorite:'" + escapeJs(chara_favorite) + "', " +
                        "event_first:'" + escapeJs(event_first) + "', " +
                        "enemy_most_defeated:'" + escapeJs(enemy_most_defeated) + "'" +
                        "}", null
            )
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {

        // エラー時は非表示に
        (activity.binding.textLabel as WebView).let {
            // INVISIBLE hides the WebView but keeps its layout space.
            it.visibility = View.INVISIBLE
        }
    }

    // JSの単一引用符文字列リテラル内に安全に埋め込めるようにエスケープする
    private fun escapeJs(value: String?): String =
        value.toString()
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
}
