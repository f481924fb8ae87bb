/*
 * Hosts either the terms-of-service web page or the app info preference screen in R.id.main,
 * chosen by the terms_flag intent extra. A hosted WebViewFragment registers a WebViewControl
 * through setControl, and the activity routes the back key and the reload menu item to that
 * control. The reload_button extra, which the hosted fragments rewrite in onResume, decides
 * whether the refresh menu is inflated.
 */
package jp.co.zenvanex.skycompass.submenu

import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.getWebViewUri
import jp.co.zenvanex.skycompass.submenu.WebViewFragment.WebViewControl
import jp.co.zenvanex.skycompass.submenu.WebViewFragment.WebViewHost
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment

public class SubMenuAppInfoActivity : AppCompatActivity(), WebViewHost {

    /**
     * Null while no web view is hosted; SubMenuAppInfoFragment sets it back to null when it
     * attaches.
     */
    private var webViewControl: WebViewControl? = null

    override fun setControl(control: WebViewControl?) {
        webViewControl = control
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sub_menu_appliinfo)

        ActivityUtils.setupToolbar(this)
        setTitle(getString(R.string.sub_menu_app))

        val fragment: Fragment
        if (intent.getBooleanExtra("terms_flag", false)) {
            fragment = WebViewFragment()

            val args = Bundle()
            args.putString(
                "title", getString(R.string.sub_menu_row_app_3)
            )
            // The bundled terms page path is turned into a URI by getWebViewUri and passed as the
            // url argument that WebViewFragment loads.
            args.putString(
                "url", getWebViewUri("assets/views/terms_of_service.html").toString()
            )
            fragment.setArguments(args)
        } else {
            fragment = SubMenuAppInfoFragment()
        }

        replaceFragment(R.id.main, this, fragment)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Read each time the menu is rebuilt, which happens after a fragment calls
        // invalidateOptionsMenu.
        if (intent.getBooleanExtra("reload_button", false)) {
            val menuInflater = menuInflater
            menuInflater.inflate(R.menu.menu_refresh, menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            webViewControl?.let {
                // Back first walks the web view's history; returning false without calling super
                // skips the default back handling for this press, so the activity stays open.
                if (it.canGoBack()) {
                    it.goBack()
                    return false
                }
            }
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
                // Up pops a fragment if the back stack has entries and otherwise closes the
                // activity; super runs in both cases.
                if (supportFragmentManager.backStackEntryCount != 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
