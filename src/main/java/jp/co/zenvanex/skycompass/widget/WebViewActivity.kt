/*
 * Shows the page named by the url extra in a WebView and, through onSubmit, opens a fixed FAQ
 * address with an ACTION_VIEW intent carrying query pairs from the contact dialog. The back_class
 * extra, read once in onCreate, drives navigation. The back key first walks WebView history; when
 * the history is empty it may start the home or submenu screen before finishing. The toolbar home
 * button does the same without the history step. A back_class of 4 hides the toolbar and leaves
 * the back key unhandled when history is empty.
 */
package jp.co.zenvanex.skycompass.widget

import android.webkit.WebView
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.livestream.epoxy.ActivityUtils
import compat.ColorResolver
import app.databinding.HelpBinding
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.submenu.SubMenuDrawLayout
import app.dialog2.ClickHandler2

/** WebViewを表示するActivityです。 */
class WebViewActivity : AppCompatActivity(), ContactDialogFragment.ContactSubmitListener {
    /**
     * Defaults to BACK_CLASS_NONE, which is 0, so a missing extra takes the same route as 0 and
     * opens the home screen on back.
     */
    private var backClass = BACK_CLASS_NONE
    lateinit var binding: HelpBinding

    override fun onSubmit(checkBoxMap: HashMap<String, String>) {
        // Each entry appends &key=value after fromapp, so {a=1} yields ?fromapp&a=1 and an empty
        // map leaves just ?fromapp. HashMap order is unspecified, so several pairs may appear in
        // any order.
        val stringBuilder = StringBuilder()
        for ((key, value) in checkBoxMap) {
            stringBuilder.append("&")
            stringBuilder.append(key)
            stringBuilder.append("=")
            stringBuilder.append(value)
        }
        val urlStr = "https://app.example/sp/faq/?fromapp$stringBuilder"
        val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))
        startActivity(myIntent)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HelpBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)

        val intent = intent

        val url = intent.getStringExtra("url")
        backClass = intent.getIntExtra("back_class", BACK_CLASS_NONE)

        if (backClass != 4) {
            ActivityUtils.setupToolbar(this)
        } else {
            binding.toolbar.visibility = View.GONE
        }

        (binding.contentView as WebView).webViewClient = WebErrorViewClient.Factory.create(this)
        (binding.contentView as WebView).setBackgroundColor(ColorResolver.getColor(this, R.color.web_view_background_color))

        // お問い合わせダイアログ表示
        binding.secondContainer.setOnClickListener(ClickHandler2(this, 20))

        (binding.contentView as WebView).loadUrl(url!!)
    }

    // 端末の戻るボタンを押した際の処理
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((binding.contentView as WebView).canGoBack()) {
                // WebView履歴がある場合
                // ページを戻る
                (binding.contentView as WebView).goBack()

                // Returns without calling super, so the default back handling in super is skipped
                // after stepping back one page.
                return false
            }

            // WebViewの履歴がない場合
            when (backClass) {
                0 ->
                    // ホーム画面を開く
                    startActivity(Intent(this, MainActivity::class.java))
                2 ->
                    // サブメニューを開く
                    startActivity(Intent(this, SubMenuDrawLayout::class.java))
                4 ->
                    // マイページから遷移
                    return false
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    // 戻るボタン押下
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // Uses the same mapping as the back key but has no history step and no case for 4, so
            // every value ends in finish().
            when (backClass) {
                0 ->
                    // ホーム画面を開く
                    startActivity(Intent(this, MainActivity::class.java))
                2 ->
                    // サブメニューを開く
                    startActivity(Intent(this, SubMenuDrawLayout::class.java))
            }
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val BACK_CLASS_NONE = 0
    }
}
