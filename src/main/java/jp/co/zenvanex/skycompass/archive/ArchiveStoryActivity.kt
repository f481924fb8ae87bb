/*
 * Hosts the archive's story list screen. It builds an AppBarScreenBinding from the inflated
 * collapsing-toolbar layout, sizes the app bar and header image from the screen width, and shows a
 * StoryListFragment in the container unless one survived recreation. App-bar offset changes drive
 * the toolbar colour and title alpha through ActionBarInset and ToolbarAlphaController, and the up
 * button falls through to the default back handling.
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
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.dialog.ScreenSizes
import app.databinding.AppBarScreenBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import app.location.ActionBarInset
import toolbar.ToolbarAlphaController
import app.livestream.epoxy.replaceFragment
import app.livestream.epoxy.ActivityUtils.setupToolbar
import java.lang.ref.WeakReference

class ArchiveStoryActivity : AppCompatActivity(), AppBarLayout.OnOffsetChangedListener {
    /**
     * All three lateinit fields are assigned in onCreate. mHelper and mToolbarTitle are set before
     * the offset listener is added, because onOffsetChanged reads both.
     */
    private lateinit var binding: AppBarScreenBinding
    private lateinit var mToolbarTitle: ToolbarAlphaController
    private lateinit var mHelper: ActionBarInset

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(
            R.layout.activity_story_top,
            null,
            false
        )

        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar)
            ?: throw missingView(view, R.id.app_bar)
        // The collapsing layout, container and title are only checked for presence and are not
        // kept, but a missing one still aborts creation through missingView.
        ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsing)
            ?: throw missingView(view, R.id.collapsing)
        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.container)
            ?: throw missingView(view, R.id.container)
        val headerImage = ViewBindings.findChildViewById<ImageView>(view, R.id.header_image)
            ?: throw missingView(view, R.id.header_image)
        val root = view as CoordinatorLayout
        ViewBindings.findChildViewById<CustomFontTextView>(view, R.id.title)
            ?: throw missingView(view, R.id.title)
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.tool_bar)
            ?: throw missingView(view, R.id.tool_bar)

        binding = AppBarScreenBinding(root, appBar, headerImage, root, toolbar, 1)
        setContentView(root)

        setupToolbar(this)

        mToolbarTitle = ToolbarAlphaController(binding.toolbar).apply {
            alpha = 0f
        }

        // The app bar height is half the screen width, e.g. 720 px for a 1440 px screen, or 0 when
        // no screen size is obtained.
        binding.appBar.layoutParams.height = (WeakReference<Context>(this).get()?.let {
            ScreenSizes.getScreenSize(it)
        }?.let {
            it.width / 2
        } ?: 0)
        (findViewById<View>(R.id.collapsing) as CollapsingToolbarLayout).apply {
            isTitleEnabled = false
            title = getString(R.string.label_story)
        }
        mHelper = ActionBarInset(this)
        binding.appBar.addOnOffsetChangedListener(this)
        // The image gets the full display width and half of it as height, e.g. 1080 by 540 px.
        binding.imageView.layoutParams.width = resources.displayMetrics.widthPixels
        binding.imageView.layoutParams.height = binding.imageView.layoutParams.width / 2

        // 一度onCreateを通過していたら同じfragmentをもう一度生成させないための処理
        val should_init = if (null != savedInstanceState) {
            // After recreation the fragment manager has restored the container's fragment already,
            // so a StoryListFragment found there is kept. An empty container or any other fragment
            // type still gets a new list.
            val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
            if (currentFragment is StoryListFragment) {
                false
            } else {
                true
            }
        } else {
            true
        }
        if (should_init) {
            replaceFragment(R.id.container, this, StoryListFragment())
        }
    }

    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    /**
     * Negating the offset turns the app bar's collapse into a non-negative distance, e.g. -300
     * becomes 300, for both the colour and the title alpha.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        binding.toolbar.setBackgroundColor(mHelper.colorForScroll(-verticalOffset))
        mToolbarTitle.alpha = mHelper.toRatio(-verticalOffset.toFloat())
    }

    /**
     * This class has no onBackPressed override, so the up button takes the superclass back
     * handling, and the superclass result is returned as well.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
