/*
 * Shows one page inside the app: the activity takes a page address and a title from its intent
 * extras and loads the page into the layout's WebView with JavaScript on. start builds that intent
 * from a festival's meta info, and the toolbar's up button closes the screen.
 */
package jp.co.zenvanex.skycompass.festival

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import app.festival.FestivalMetaInfo
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.BaseActivity
import jp.co.zenvanex.skycompass.R

/** The festival's notes page: the page at extra "url", titled with extra "label". */
class FestivalNoticeWebViewActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_festival_notice)
        ActivityUtils.setupToolbar(this)
        // A missing label leaves the title empty instead of null.
        title = intent.getStringExtra("label") ?: ""
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps pages opened from links inside this WebView instead of
            // passing them to another app.
            webViewClient = WebViewClient()
            // A missing url extra loads an empty address instead of passing null.
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home or up item finishes this activity; all other items go to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val UNSET_FLAG = 0

        /** Opens the notes page of the festival group [summary]. */
        fun start(context: Context, summary: FestivalMetaInfo) {
            // The extra keys "url" and "label" must match those read in onCreate.
            context.startActivity(Intent(context, FestivalNoticeWebViewActivity::class.java)
                .putExtra("url", summary.notesUrl)
                .putExtra("label", summary.notesButtonText))
        }
    }
}

/** The festival top's notice button opens the notes page. */
typealias FesNoticeActivity = FestivalNoticeWebViewActivity
