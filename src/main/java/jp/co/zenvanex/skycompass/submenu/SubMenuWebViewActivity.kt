/*
 * Shows a single web page in a WebViewFragment, taking its url and title from intent extras. The
 * fragment registers a WebViewControl through setControl, which lets the back key and the Up
 * button step back through page history before leaving. When no history is left, leaving starts
 * MainActivity and finishes this activity rather than just closing it.
 */
package jp.co.zenvanex.skycompass.submenu

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.submenu.WebViewFragment.WebViewControl
import jp.co.zenvanex.skycompass.submenu.WebViewFragment.WebViewHost
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment

public class SubMenuWebViewActivity : AppCompatActivity(), WebViewHost {

    private var webViewControl: WebViewControl? = null

    override fun setControl(control: WebViewControl?) {
        webViewControl = control
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sub_menu_appliinfo)

        ActivityUtils.setupToolbar(this)

        val fragment: Fragment

        var url = intent.getStringExtra("url")
        var title = intent.getStringExtra("title")

        // A missing title extra gives setTitle(null) here, and the fragment later sets the title
        // again from its arguments.
        setTitle(title)

        fragment = WebViewFragment()

        val args = Bundle()
        // The title is stored only when present; url is passed even if null, and WebViewFragment
        // calls loadUrl on it with !!, so the intent must carry a url.
        if (title != null) {
            args.putString("title", title)
        }
        args.putString("url", url)
        fragment.setArguments(args)

        replaceFragment(R.id.main, this, fragment)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        if (intent.getBooleanExtra("reload_button", false)) {
            val menuInflater = menuInflater
            menuInflater.inflate(R.menu.menu_refresh, menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            webViewControl?.let {
                if (it.canGoBack()) {
                    it.goBack()
                    return false
                }
            }
            // With no page history left, back opens MainActivity and finishes this activity; super
            // still runs afterwards.
            val mainIntent = Intent(this, MainActivity::class.java)
            startActivity(mainIntent)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_reload -> {
                webViewControl?.reload()
            }
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // also returns the non-null control, so the run block executes only when there is
                // no control or it cannot go back.
                webViewControl?.takeIf { it.canGoBack() }?.also {
                    it.goBack()
                } ?: run {
                    if (supportFragmentManager.backStackEntryCount != 0) {
                        supportFragmentManager.popBackStack()
                    } else {
                        val mainIntent = Intent(this, MainActivity::class.java)
                        startActivity(mainIntent)
                        finish()
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
