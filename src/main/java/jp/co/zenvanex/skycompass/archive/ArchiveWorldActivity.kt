/*
 * Shows the world archive top screen, with ArchiveWorldFragment2 in a container under a collapsing
 * app bar and header image. onCreate checks the layout for every view it needs, builds the
 * binding, sizes the header and image, and registers for app bar offsets. Only then does it place
 * the fragment. onOffsetChanged maps each offset to a toolbar color and title alpha via mHelper
 * and mToolbarTitle.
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
import app.databinding.AppBarScreenBinding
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

class ArchiveWorldActivity : AppCompatActivity(), AppBarLayout.OnOffsetChangedListener {
    private lateinit var binding: AppBarScreenBinding
    private lateinit var mHelper: ActionBarInset
    private lateinit var mToolbarTitle: ToolbarAlphaController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_world_top, null, false)
        // A view missing from the layout is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val appBar = ViewBindings.findChildViewById(view, R.id.app_bar) as AppBarLayout? ?: throw missingView(R.id.app_bar)
        // The collapsing, container and title views are looked up only to fail early if they are
        // missing; their results are not kept.
        ViewBindings.findChildViewById(view, R.id.collapsing) as CollapsingToolbarLayout? ?: throw missingView(R.id.collapsing)
        ViewBindings.findChildViewById(view, R.id.container) as RelativeLayout? ?: throw missingView(R.id.container)
        val headerImage = ViewBindings.findChildViewById(view, R.id.header_image) as ImageView? ?: throw missingView(R.id.header_image)
        val root = view as CoordinatorLayout
        ViewBindings.findChildViewById(view, R.id.title) as CustomFontTextView? ?: throw missingView(R.id.title)
        val toolbar = ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar? ?: throw missingView(R.id.tool_bar)
        binding = AppBarScreenBinding(root, appBar, headerImage, root, toolbar, 2)
        setContentView(root)
        ActivityUtils.setupToolbar(this)
        mToolbarTitle = ToolbarAlphaController(binding.toolbar)
        mToolbarTitle.setAlpha(0.0f)
        // The header is half as tall as the screen is wide
        val layoutParams = binding.appBar.layoutParams
        val context: Context? = WeakReference<Context>(this).get()
        // The fallback is applied before dividing: without a screen size the height is 0 / 2 = 0,
        // and a 1440 px wide screen gives 720.
        layoutParams.height = (context?.let { ScreenSizes.getScreenSize(it) }?.width ?: 0) / 2
        val collapsing = findViewById<View>(R.id.collapsing) as CollapsingToolbarLayout
        collapsing.isTitleEnabled = false
        collapsing.title = getString(R.string.label_world)
        // Assigned before the listener is registered on the next line, since an offset callback
        // before this would throw on the uninitialized lateinit property.
        mHelper = ActionBarInset(this)
        binding.appBar.addOnOffsetChangedListener(this)
        binding.imageView.layoutParams.width = resources.displayMetrics.widthPixels
        // The image spans the display width at a 2:1 ratio, for example 1080 px by 540 px.
        binding.imageView.layoutParams.height = binding.imageView.layoutParams.width / 2

        // A fragment restored with the saved state is kept; otherwise, including on a fresh start,
        // a new ArchiveWorldFragment2 is placed in the container.
        if (!(savedInstanceState != null &&
                    supportFragmentManager.findFragmentById(R.id.container) is ArchiveWorldFragment2)) {
            replaceFragment(R.id.container, this, ArchiveWorldFragment2())
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset is 0 when the app bar is fully expanded and grows negative as it collapses,
        // so it is negated before being mapped to a color and alpha.
        val d = mHelper.colorForScroll(-verticalOffset)
        binding.toolbar.setBackgroundColor(d)
        mToolbarTitle.setAlpha(mHelper.toRatio(-verticalOffset.toFloat()))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button behaves like Back, and the superclass result is still returned.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
