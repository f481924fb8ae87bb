/*
 * Shows a bundled collaboration HTML page in a web view next to two buttons. onCreate sets the
 * content from view binding, sets up the toolbar, configures the web view and attaches click
 * listener objects to both buttons. onClick then routes by view id: one button opens another app
 * by a custom URI and falls back to a store page, and the other opens an external web page.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dialog2.ClickHandler2
import app.push.ClickDispatcher
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.databinding.ActivityConnectWebBinding
import jp.co.zenvanex.skycompass.getWebViewUri
import app.livestream.epoxy.ActivityUtils.setupToolbar

class ConnectWebViewActivity : AppCompatActivity() {

    /**
     * Ids other than the two buttons fall through with no effect.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.lunch_app -> {
                val uri = Uri.parse("mobage-jp-00000000://?collaboration=skycompass")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // If no installed app handles the custom scheme, startActivity throws
                // ActivityNotFoundException and the store page is tried; if that also has no
                // handler, the error is only logged.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    try {
                        val marketUri = Uri.parse("market://details?id=jp.mbga.a00000000.lite")
                        startActivity(Intent(Intent.ACTION_VIEW, marketUri))
                    } catch (marketException: ActivityNotFoundException) {
                        CrashLogger.logWithCauses(javaClass, marketException)
                    }
                }
            }
            R.id.lunch_web -> {
                val uri = Uri.parse("https://game.example/")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }

    companion object {
        const val defaultFlag = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so setContentView supplies the root's layout params.
        val binding = ActivityConnectWebBinding.inflate(LayoutInflater.from(this), null, false)
        this.setContentView(binding.root)

        setupToolbar(this)

        binding.webView.apply {
            webViewClient = WebErrorViewClient.Factory.create(this@ConnectWebViewActivity)
            setBackgroundColor(androidx.core.content.ContextCompat.getColor(this@ConnectWebViewActivity, (R.color.web_view_background_color)))
            val uri = getWebViewUri("assets/views/collaboration.html")
            loadUrl(uri.toString())
            settings.textZoom = 100
        }

        binding.lunchApp.setOnClickListener(ClickHandler2(this, 11))
        binding.lunchWeb.setOnClickListener(ClickDispatcher(this, 10))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button finishes the activity, but the call still falls through to super, and
        // super's result is returned.
        if (item.itemId == android.R.id.home) {
            this.finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
