/*
 * Hosts the archive's top screen. On creation it starts a Realm write of
 * DeleteOldRecordsTransaction on the IO dispatcher, builds an ArchiveMainBinding by hand from the
 * inflated collapsing-toolbar layout, and puts an ArchiveMainFragment in the container. Taps from
 * that fragment come back through onClick and open the gallery or data activity. Each app-bar
 * offset change recolours the toolbar and sets the title alpha through ActionBarInset, so the
 * helper fields must exist before the listener is registered.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.dialog.ScreenSizes
import app.databinding.ArchiveMainBinding
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.location.ActionBarInset
import toolbar.ToolbarAlphaController
import app.livestream.epoxy.replaceFragment
import app.livestream.epoxy.ActivityUtils.setupToolbar
import java.lang.ref.WeakReference

class ArchiveMainActivity : AppCompatActivity(), ArchiveMainFragment.ClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Nullable, but it is assigned once in onCreate before any other use, which is why later code
     * unwraps it with !!.
     */
    private var binding: ArchiveMainBinding? = null
    private var scrollHelper: ActionBarInset? = null
    private var titleAnimator: ToolbarAlphaController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The coroutine belongs to the activity's lifecycleScope and runs off the main thread, in
        // parallel with the layout setup below.
        lifecycleScope.launch(Dispatchers.IO) {
            MainApplication.instance.mRealm.write(DeleteOldRecordsTransaction)
        }

        val view = LayoutInflater.from(this).inflate(R.layout.activity_archive_top, null, false)

        // Each required child is looked up in the inflated tree, and a missing id aborts creation
        // with the NullPointerException from missingView.
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar)
            ?: throw missingView(view, R.id.app_bar)
        val collapsing = ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsing)
            ?: throw missingView(view, R.id.collapsing)
        val container = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.container)
            ?: throw missingView(view, R.id.container)
        val headerImage = ViewBindings.findChildViewById<ImageView>(view, R.id.header_image)
            ?: throw missingView(view, R.id.header_image)
        val root = view as CoordinatorLayout
        val titleView = ViewBindings.findChildViewById<CustomFontTextView>(view, R.id.title)
            ?: throw missingView(view, R.id.title)
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.tool_bar)
            ?: throw missingView(view, R.id.tool_bar)
        binding = ArchiveMainBinding(
            root = root,
            appBar = appBar,
            collapsing = collapsing,
            container = container,
            headerImage = headerImage,
            contentView = root,
            title = titleView,
            toolbar = toolbar,
        )
        setContentView(root)

        setupToolbar(this)
        titleAnimator = ToolbarAlphaController(binding!!.toolbar).apply {
            alpha = 0f
        }
        // The app bar is half the screen width tall, e.g. 540 px on a 1080 px wide screen, and the
        // height falls back to 0 when no screen size is obtained.
        binding!!.appBar!!.layoutParams.height = (WeakReference<Context>(this).get()?.let {
            ScreenSizes.getScreenSize(it)
        }?.let {
            it.width / 2
        } ?: 0)
        findViewById<CollapsingToolbarLayout>(R.id.collapsing).apply {
            isTitleEnabled = false
            title = getString(R.string.label_data)
        }
        // This is created before the listener is added on the next line, because onOffsetChanged
        // dereferences scrollHelper with !!.
        scrollHelper = ActionBarInset(this)
        binding!!.appBar!!.addOnOffsetChangedListener(this)
        // The header image spans the full display width at a 2:1 ratio, e.g. 1440 by 720 px.
        binding!!.headerImage!!.layoutParams.width = resources.displayMetrics.widthPixels
        binding!!.headerImage!!.layoutParams.height = binding!!.headerImage!!.layoutParams.width / 2

        replaceFragment(R.id.container, this, ArchiveMainFragment())
    }

    /**
     * getResourceName returns the full package:type/entry name, so the message identifies the
     * absent view.
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    /**
     * Only the gallery and data buttons lead anywhere; any other id returns before startActivity.
     */
    override fun onClick(view: View) {
        val intent = when (view.id) {
            R.id.galleryButton -> Intent(this, ArchiveGalleryActivity::class.java)
            R.id.dataButton -> Intent(this, ArchiveDataActivity::class.java)
            else -> return
        }
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * The up button goes through this class's onBackPressed, so the toolbar is hidden there too,
     * and the superclass result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses, so
     * negating it gives the collapsed distance, e.g. -270 becomes 270, which feeds both the colour
     * and the title alpha.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        binding!!.toolbar!!.setBackgroundColor(scrollHelper!!.colorForScroll(-verticalOffset))
        titleAnimator!!.alpha = scrollHelper!!.toRatio(-verticalOffset.toFloat())
    }

    override fun onBackPressed() {
        findViewById<View>(R.id.tool_bar).visibility = View.GONE
        super.onBackPressed()
    }
}
