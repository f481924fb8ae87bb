/*
 * Shows the summon archive top screen: a collapsing app bar with a header image above a container
 * holding ArchiveSummonListFragment. onCreate binds the views, sizes the header and registers this
 * activity for app bar offsets. onOffsetChanged turns each offset into a toolbar color and title
 * alpha through ActionBarInset and ToolbarAlphaController. Both helpers must be set before the
 * listener fires, since the callback dereferences them with !!.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.databinding.LayoutRootBinding
import app.dialog.ScreenSizes
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment
import app.location.ActionBarInset
import toolbar.ToolbarAlphaController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.lang.ref.WeakReference
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.CustomFontTextView

class ArchiveSummonActivity : AppCompatActivity(), AppBarLayout.OnOffsetChangedListener {
    private lateinit var binding: LayoutRootBinding
    private var helper: ActionBarInset? = null
    private var toolbarTitle: ToolbarAlphaController? = null

    override fun onBackPressed() {
        findViewById<View>(R.id.tool_bar).visibility = View.GONE
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button goes through onBackPressed, so it also hides the toolbar, and the
        // superclass result is still returned.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_summon_top, null, false)
        // A view missing from the layout is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Each lookup throws at once if its view is absent, so the binding below is only built
        // from a complete layout.
        val appBar = ViewBindings.findChildViewById(view, R.id.app_bar) as AppBarLayout? ?: throw missingView(R.id.app_bar)
        val collapsingLayout = ViewBindings.findChildViewById(view, R.id.collapsing) as CollapsingToolbarLayout?
            ?: throw missingView(R.id.collapsing)
        val containerLayout = ViewBindings.findChildViewById(view, R.id.container) as RelativeLayout? ?: throw missingView(R.id.container)
        val headerImage = ViewBindings.findChildViewById(view, R.id.header_image) as ImageView? ?: throw missingView(R.id.header_image)
        val root = view as CoordinatorLayout
        val titleView = ViewBindings.findChildViewById(view, R.id.title) as CustomFontTextView? ?: throw missingView(R.id.title)
        val toolbar = ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar? ?: throw missingView(R.id.tool_bar)
        // Arguments are positional, so their order decides which view each binding property refers
        // to; the root CoordinatorLayout is passed twice.
        binding = LayoutRootBinding(root, appBar, collapsingLayout, containerLayout, headerImage, root, titleView, toolbar)
        setContentView(root)
        // A list fragment restored with the saved state is kept; on a fresh start, or when none
        // came back, a new one fills the container.
        if (!(savedInstanceState != null &&
                    supportFragmentManager.findFragmentById(R.id.container) is ArchiveSummonListFragment)) {
            replaceFragment(R.id.container, this, ArchiveSummonListFragment())
        }
        ActivityUtils.setupToolbar(this)
        toolbarTitle = ToolbarAlphaController(binding.pagerView as Toolbar)
        toolbarTitle!!.setAlpha(0.0f)
        // The header is half as tall as the screen is wide
        val layoutParams = binding.secondButton.layoutParams
        val context: Context? = WeakReference<Context>(this).get()
        // If the screen size cannot be obtained, the height falls back to 0; a 1080 px wide screen
        // gives 540.
        layoutParams.height = context?.let { ScreenSizes.getScreenSize(it) }?.width?.div(2) ?: 0
        val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing)
        collapsingToolbar.isTitleEnabled = false
        collapsingToolbar.title = getString(R.string.label_summon)
        // Assigned before the listener is added on the next line, because onOffsetChanged reads
        // helper with !!.
        helper = ActionBarInset(this)
        (binding.secondButton as AppBarLayout).addOnOffsetChangedListener(this)
        // The image fills the display width at a 2:1 ratio, so 1080 px wide gives 540 px high.
        binding.imageView.layoutParams.width = resources.displayMetrics.widthPixels
        binding.imageView.layoutParams.height = binding.imageView.layoutParams.width / 2
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so the
        // offset is negated into a positive scroll distance before it becomes a color and an alpha
        // ratio.
        binding.pagerView.setBackgroundColor(helper!!.colorForScroll(-verticalOffset))
        toolbarTitle!!.setAlpha(helper!!.toRatio(-verticalOffset.toFloat()))
    }
}
