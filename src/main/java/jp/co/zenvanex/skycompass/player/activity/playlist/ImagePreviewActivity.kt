/*
 * Shows a swipeable image pager that can be dragged away to close. onCreate inflates the layout
 * and builds the binding around the pager. It then reads the item list and the selected item from
 * the intent and moves the pager to that item. The dismiss listener mFader is registered in
 * onResume and removed in onPause, and onResume also resets leftover drag state the same way the
 * player screen does.
 */
package jp.co.zenvanex.skycompass.player.activity.playlist

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import app.databinding.DismissFrameBinding
import app.archive.ArchiveItem
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.player.view.ElasticDragDismissFrameLayout
import app.player.ui2.ImagePagerAdapter

class ImagePreviewActivity : AppCompatActivity() {
    private lateinit var mFader: ElasticDragDismissFrameLayout.DismissListener
    /**
     * Filled from the KEY_LIST extra. onCreate dereferences it with !!, so starting without that
     * extra throws NullPointerException.
     */
    var items: ArrayList<ArchiveItem>? = null
    private lateinit var binding: DismissFrameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_image_preview, null, false)
        val layout = view as ElasticDragDismissFrameLayout
        val pager = ViewBindings.findChildViewById(view, R.id.pager) as ViewPager?
        if (pager == null) {
            val resourceName = view.resources.getResourceName(R.id.pager)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The pager is placed in the slot that is later read back as binding.divider and cast to
        // ViewPager.
        binding = DismissFrameBinding(layout, pager, layout, 0)
        setContentView(layout)

        items = intent.getParcelableArrayListExtra(KEY_LIST)
        val selected = intent.getParcelableExtra<ArchiveItem>(KEY_SELECT)
        val adapter = ImagePagerAdapter(this)
        (binding.divider as ViewPager).adapter = adapter
        val imagePager = binding.divider as ViewPager
        val list: List<ArchiveItem?> = items!!
        // indexOf compares by equality and gives -1 when the selected item is absent from the list
        // or missing from the intent.
        imagePager.setCurrentItem(list.indexOf(selected), false)

        // Created after the pager setup and registered only in onResume. onDismissed removes it
        // before finishing.
        mFader = object : ElasticDragDismissFrameLayout.DismissListener(this) {
            override fun onDismissed() {
                (binding.root as ElasticDragDismissFrameLayout).removeListener(mFader)
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        (binding.root as ElasticDragDismissFrameLayout).removeListener(mFader)
    }

    override fun onResume() {
        super.onResume()
        val layout = binding.root as ElasticDragDismissFrameLayout
        val listener = mFader
        // Register the listener, creating the list on first use
        if (layout.listeners == null) {
            layout.listeners = ArrayList()
        }
        // Paired with the removal in onPause, so the listener is attached only while the activity
        // is resumed and is never added twice.
        layout.listeners!!.add(listener)
        // Reset any drag state left from a previous gesture
        val dragLayout = binding.root as ElasticDragDismissFrameLayout
        // Clears offset, translation and scale, so a drag that was released without dismissing
        // does not leave the images shifted or scaled when the user returns.
        dragLayout.dragOffset = 0f
        dragLayout.draggingUp = false
        dragLayout.draggingDown = false
        dragLayout.translationY = 0f
        dragLayout.scaleX = 1f
        dragLayout.scaleY = 1f
    }

    companion object {
        private const val KEY_SELECT = "KEY_SELECT"
        private const val KEY_LIST = "KEY_LIST"
    }
}
