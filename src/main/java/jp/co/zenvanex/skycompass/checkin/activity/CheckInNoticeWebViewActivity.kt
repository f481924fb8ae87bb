/*
 * Shows the page named by the url extra inside a WebView, under a toolbar whose up and refresh
 * items close the activity or reload the page. onCreate resolves the extra through UrlBuilder,
 * installs the client from WebErrorViewClient.Factory, enables JavaScript and fixes text zoom
 * before loading. The back key walks the WebView history first. As a ContactSubmitListener, the
 * activity turns a submitted check-box map into query parameters and opens a FAQ page in an
 * external viewer.
 */
package jp.co.zenvanex.skycompass.checkin.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.click.ActionClickListener
import compat.ColorResolver
import app.databinding.HelpBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.widget.ContactDialogFragment
import jp.co.zenvanex.skycompass.widget.WebErrorViewClient

class CheckInNoticeWebViewActivity : AppCompatActivity(), ContactDialogFragment.ContactSubmitListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set at the top of onCreate. The private extension properties at the end of the file give its
     * toolbar, secondContainer and contentView the typed names used throughout.
     */
    lateinit var binding: HelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HelpBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarView)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        binding.secondView.setOnClickListener(ActionClickListener(this, 6))
        val intent = intent
        val url = intent.getStringExtra("url")
        // The url extra is required; a launch without it stops here on the !! with a
        // NullPointerException.
        val loadUrl = UrlBuilder.buildWebViewUri(url!!).toString()
        binding.thirdView.setWebViewClient(WebErrorViewClient.Factory.create(this))
        binding.thirdView.setBackgroundColor(ColorResolver.getColor(this, R.color.web_view_background_color))

        binding.thirdView.getSettings().setJavaScriptEnabled(true)

        // Text zoom is a percentage, so 100 shows page text at its own size.
        binding.thirdView.getSettings().setTextZoom(100)

        binding.thirdView.loadUrl(loadUrl)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_refresh, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_refresh -> binding.thirdView.reload()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back first steps through the WebView history and reports the key as unhandled. Only when
     * there is no earlier page does the activity finish, and then the superclass also sees the
     * key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.thirdView.canGoBack()) {
                binding.thirdView.goBack()
                return false
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each entry is appended as &key=value after the fromapp marker, in the map's iteration order;
     * e.g. {a=1, b=2} yields ?fromapp&a=1&b=2, and an empty map leaves only ?fromapp.
     */
    override fun onSubmit(checkBoxMap: HashMap<String, String>) {
        val optionPrams = StringBuilder()
        for ((key1, value1) in checkBoxMap) {
            val key = key1 as String
            val value = value1 as String
            optionPrams.append("&")
            optionPrams.append(key)
            optionPrams.append("=")
            optionPrams.append(value)
        }
        this.startActivity(
                Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app.example/sp/faq/?fromapp$optionPrams")
                )
        )
    }
}

/**
 * Typed names for binding fields: the toolbar, the clickable second container and the WebView.
 */
private val HelpBinding.toolbarView get() = toolbar as Toolbar
private val HelpBinding.secondView: View get() = secondContainer
private val HelpBinding.thirdView get() = contentView as WebView
