/*
 * Shows the gallery list in a fragment under a collapsing app bar, and fades the toolbar in as the
 * bar collapses. A tapped item has its detail fetched through the repository; on success the
 * detail activity opens for result with request code 1 and the item's list position as an extra.
 * When that activity returns, onActivityResult writes the returned favorite flag into the matching
 * adapter row and redraws it. onActivityResult needs archiveGalleryFragment, which onCreate
 * assigns in every case. Pending fetches are kept in disposables and cancelled in onPause.
 */
package jp.co.zenvanex.skycompass.archive

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.api.callbacks.ArchiveGalleryServiceImpl
import app.api.callbacks.GalleryArchiveApi
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment
import di.DependencyModule as AppComponentImpl
import app.dialog.ScreenSizes
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.databinding.ActivityArchiveGalleryTopBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.location.ActionBarInset
import app.location.ResultCallback
import app.tasks.DispatchTask
import toolbar.ToolbarAlphaController

class ArchiveGalleryActivity : AppCompatActivity(), ArchiveGalleryFragment.ArchiveItemListener,
    AppBarLayout.OnOffsetChangedListener {
    private var offsetCalculator: ActionBarInset? = null
    private lateinit var binding: ActivityArchiveGalleryTopBinding
    private var toolbarFader: ToolbarAlphaController? = null
    private lateinit var archiveGalleryFragment: ArchiveGalleryFragment
    private lateinit var repository: GalleryArchiveApi

    private val disposables = CompositeDisposable()
    private val clickGuard = ActionCooldown()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityArchiveGalleryTopBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // checkNotNull throws IllegalStateException when serviceProvider is null, so creation
        // stops there.
        val dependencies = (application as MainApplication).applicationComponent as AppComponentImpl
        checkNotNull(dependencies.serviceProvider)
        repository = ArchiveGalleryServiceImpl()

        ActivityUtils.setupToolbar(this)
        // The toolbar starts at alpha 0, while the app bar is expanded; onOffsetChanged raises it
        // as the bar scrolls.
        toolbarFader = ToolbarAlphaController(binding.toolBar).apply { setAlpha(0f) }
        val collapsing = findViewById<CollapsingToolbarLayout>(R.id.collapsing)
        collapsing.isTitleEnabled = false
        collapsing.title = getString(R.string.label_gallery)
        offsetCalculator = ActionBarInset(this)
        binding.appBar.addOnOffsetChangedListener(this)

        // Set appbar height by screen
        binding.headerImage.layoutParams.width = resources.displayMetrics.widthPixels
        // The header image is half as tall as the screen is wide, for example 1080 px wide gives
        // 540 px.
        binding.headerImage.layoutParams.height = binding.headerImage.layoutParams.width / 2
        // The app bar height is half the width from ScreenSizes, and falls back to 0 when no size
        // is returned.
        binding.appBar.layoutParams.height = WeakReference<Context>(this).get()?.let {
            ScreenSizes.getScreenSize(it)?.let { size ->
                size.width / 2
            }
        } ?: 0

        // After recreation, reuse the fragment already in the container so a second one is not
        // added; otherwise, or if the container holds some other fragment, a new one replaces it.
        var restoresFragment = false
        if (savedInstanceState != null) {
            supportFragmentManager.findFragmentById(R.id.container)?.let {
                if (it is ArchiveGalleryFragment) {
                    archiveGalleryFragment = it
                    restoresFragment = true
                }
            }
        }
        if (!restoresFragment) {
            archiveGalleryFragment = ArchiveGalleryFragment()
            replaceFragment(R.id.container, this, archiveGalleryFragment)
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is 0 when the app bar is fully expanded and goes negative as it
        // collapses, so negating it gives the scrolled distance, for example -200 becomes 200.
        binding.toolBar.setBackgroundColor(offsetCalculator!!.colorForScroll(-verticalOffset))
        toolbarFader!!.setAlpha(offsetCalculator!!.toRatio(-verticalOffset.toFloat()))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up finishes the activity, and the item is still passed to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Disposing pending fetches here stops an ItemOpenCallback from opening the detail screen
        // after the activity is paused.
        disposables.clear()
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches the code used by ItemOpenCallback.onSuccess.
        if (requestCode == 1) {
            val fragment = this.archiveGalleryFragment
            if (data != null && data.hasExtra("KEY_POSITION_IN_LIST")) {
                val position = data.getIntExtra("KEY_POSITION_IN_LIST", -1)
                // -1 is the default for a missing position; the size check stops an index that no
                // longer exists in items from throwing.
                if (position != -1) {
                    fragment.adapter?.run {
                        if (position < items.size) {
                            items[position].let {
                                // If the flag is absent, the item keeps its current value.
                                it.isFavorite = data.getBooleanExtra("RESULT_IS_FAVORITE", it.isFavorite)
                                fragment.adapter!!.notifyItemChanged(position)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onItemClick(view: View, item: SummonItem, adapterPosition: Int) {
        // Taps are dropped while the cooldown is active, so only one fetch starts per cooldown.
        if (clickGuard.isActive()) return
        clickGuard.start()

        repository.fetchGalleryDetail(item.id, ItemOpenCallback(adapterPosition, view, this, item)).let {
            disposables.add(it)
        }
    }

    /**
     * Carries the tapped row's position and view, so that a success reports the row index back and
     * a failure hands the same values to the error handler.
     */
    private class ItemOpenCallback(
        private val position: Int,
        private val view: View,
        private val activity: ArchiveGalleryActivity,
        private val item: SummonItem
    ) : ResultCallback<ArchiveItem3> {
        override fun onSuccess(response: ArchiveItem3) {
            val intent: Intent = Intent(activity, ArchiveGalleryDetailActivity::class.java).putExtra(
                "KEY_GALLERY_DATA", response
            )
            // The coroutine is launched on the main dispatcher and does not delay starting the
            // detail activity below.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                ArchiveGalleryItemClickCoroutine(item).run()
            }
            intent.putExtra("KEY_POSITION_IN_LIST", position)
            activity.startActivityForResult(intent, 1)
        }

        override fun onFailure(e: Throwable) {
            // The error display receives a DispatchTask holding the same position, view, activity
            // and item.
            ArchiveErrorHandler.showArchiveError(activity, e, DispatchTask(position, view, activity, item))
        }
    }
}
