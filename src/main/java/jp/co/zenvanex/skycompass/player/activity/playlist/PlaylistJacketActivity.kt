/*
 * Lets the user pick one playlist jacket image from a list loaded through the music repository,
 * shows the pick in a header area and hands it back to the caller. onCreate binds the views,
 * preselects any jacket passed in the launching intent and starts the load, whose success callback
 * puts an ItemSelectFragment with the list into the container. Every selection change goes through
 * setSelectedJacket, which emits an (item, selected) pair on a BehaviorSubject exposed by
 * observeSelection, stores the current jacket and refreshes the header views. Confirming returns
 * the jacket under "RESULT_KEY_JACKET".
 */
package jp.co.zenvanex.skycompass.player.activity.playlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.databinding.HeaderBinding
import app.error.dialog.ErrorHandler
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment
import app.location.ResultCallback
import app.player.ItemSelectFragment
import app.player.ui2.JacketPickerCallbacks
import app.playlist.PlayListJacket
import app.playlist.api.MusicRepository
import di.DependencyModule
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.Collections
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveFactory
import jp.co.zenvanex.skycompass.widget.AssetImageView
import app.archive.ArchiveItem

class PlaylistJacketActivity : AppCompatActivity(), JacketPickerCallbacks, ItemSelectFragment.SelectionListener, View.OnLongClickListener {

    lateinit var musicRepository: MusicRepository
    lateinit var binding: HeaderBinding

    /**
     * Full jacket list from the last successful load; null until jacketLoadCallback succeeds, and
     * used as the preview list by onItemLongClick.
     */
    var selectedJackets: ArrayList<PlayListJacket>? = null

    /**
     * A BehaviorSubject replays its latest pair to new subscribers, so an observer that subscribes
     * after the initial preselection still receives it.
     */
    val selectionSubject = BehaviorSubject.create<Pair<ArchiveItem, Boolean>>()

    /**
     * The single current choice, or null when nothing is selected.
     */
    var selectedJacket: PlayListJacket? = null

    override fun observeSelection(): Observable<Pair<ArchiveItem, Boolean>> {
        // hide() keeps callers from casting back to the subject and pushing their own values.
        return selectionSubject.hide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled preview leaves the selection unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Request code 1 is the one used by onItemLongClick. The old jacket is deselected
            // first, so observers get a false pair for it before the true pair for the new one.
            1 -> data?.getParcelableExtra<ArchiveItem>("KEY_SELECT_ITEM")?.let {
                setSelectedJacket(false, selectedJacket)
                setSelectedJacket(true, it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_playlist_jackets, null, false)
        // Bind the views by hand; the id of the first missing one is reported
        var missingId = R.id.bottom_sheet
        // Each step sets missingId before its lookup, so a null result falls through to the throw
        // below with that id. The container is only checked for presence and not kept.
        val bottomSheet = ViewBindings.findChildViewById(view, R.id.bottom_sheet) as RelativeLayout?
        if (bottomSheet != null) {
            missingId = R.id.button_ok
            val buttonOk = ViewBindings.findChildViewById(view, R.id.button_ok) as LinearLayout?
            if (buttonOk != null) {
                missingId = R.id.container
                if ((ViewBindings.findChildViewById(view, R.id.container) as FrameLayout?) != null) {
                    missingId = R.id.delete_button
                    val deleteButton = ViewBindings.findChildViewById(view, R.id.delete_button) as ImageButton?
                    if (deleteButton != null) {
                        missingId = R.id.select_text
                        val selectText = ViewBindings.findChildViewById(view, R.id.select_text) as TextView?
                        if (selectText != null) {
                            missingId = R.id.thumbnail
                            val thumbnail = ViewBindings.findChildViewById(view, R.id.thumbnail) as AssetImageView?
                            if (thumbnail != null) {
                                missingId = R.id.title
                                val title = ViewBindings.findChildViewById(view, R.id.title) as TextView?
                                if (title != null) {
                                    missingId = R.id.tool_bar
                                    val toolBar = ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar?
                                    if (toolBar != null) {
                                        binding = HeaderBinding(view as RelativeLayout, bottomSheet, buttonOk, deleteButton,
                                                selectText, thumbnail, title, toolBar)
                                        setContentView(binding.root)

                                        ActivityUtils.setupToolbar(this)

                                        // Both casts require the application to be MainApplication
                                        // with a DependencyModule component; otherwise a
                                        // ClassCastException is thrown here.
                                        musicRepository = ArchiveFactory.createComponent(
                                                ((application as MainApplication).applicationComponent as DependencyModule).networkUtils)

                                        // With a jacket passed in, setSelectedJacket also emits a
                                        // true pair for it; without one, only the empty-state
                                        // views are shown.
                                        selectedJacket = intent.getParcelableExtra("KEY_JACKET")
                                        selectedJacket?.let {
                                            setSelectedJacket(true, it)
                                        } ?: updateSelectionViews()

                                        binding.controlView.setOnClickListener { onViewClicked(it) }
                                        (binding.headerPart as View).setOnClickListener { onViewClicked(it) }
                                        binding.imageView.setOnLongClickListener(this)

                                        // The list arrives in jacketLoadCallback.
                                        musicRepository.loadPlaylistJackets(jacketLoadCallback)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into a readable
        // name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Previews the current jacket as a one-element list and does nothing when none is selected.
     * Returning false leaves the long click unconsumed.
     */
    override fun onLongClick(view: View): Boolean {
        val select = selectedJacket
        select?.let {
            startActivity(Intent(this, ImagePreviewActivity::class.java)
                    .putParcelableArrayListExtra("KEY_LIST", ArrayList(Collections.singletonList(it)))
                    .putExtra("KEY_SELECT", it)
            )
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home closes without setting a result, so the caller sees the default
            // RESULT_CANCELED.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * button_ok returns the current jacket, which may be null, and closes; delete_button clears
     * the selection; any other id is ignored.
     */
    fun onViewClicked(view: View) {
        val id = view.id
        if (id != R.id.button_ok) {
            if (id == R.id.delete_button) {
                setSelectedJacket(false, selectedJacket)
            }
        } else {
            setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_KEY_JACKET", selectedJacket))
            finish()
        }
    }

    /**
     * Tapping the selected jacket toggles it off; tapping another one deselects the old one first.
     * Example: with A selected, tapping B emits (A, false) then (B, true), so at most one item
     * stays selected.
     */
    override fun onItemClick(item: ArchiveItem) {
        selectedJacket?.let {
            if (it == item) {
                setSelectedJacket(false, item)
                return
            }
            else {
                setSelectedJacket(false, selectedJacket)
            }
        }
        setSelectedJacket(true, item)
    }

    override fun onItemLongClick(view: View, item: ArchiveItem) {
        // Keeps the parent from intercepting the rest of this touch sequence while the preview
        // opens.
        view.parent.requestDisallowInterceptTouchEvent(true)
        startActivityForResult(Intent(this, ImagePreviewActivity::class.java)
                .putParcelableArrayListExtra("KEY_LIST", selectedJackets)
                .putExtra("KEY_SELECT", item), 1)
    }

    /**
     * A null item is ignored and emits nothing. Selecting casts to PlayListJacket, so any other
     * ArchiveItem throws; deselecting clears selectedJacket even when item differs from it.
     */
    fun setSelectedJacket(selected: Boolean, item: ArchiveItem?) {
        if (item == null) return
        selectionSubject.onNext(Pair(item, selected))
        selectedJacket = if (selected) item as PlayListJacket else null
        updateSelectionViews()
    }

    /**
     * With a jacket, the image loads its imageUrl, the detail view turns INVISIBLE and the
     * controls show. Without one, the border_box placeholder is shown, the detail view is visible
     * and the controls are GONE.
     */
    fun updateSelectionViews() {
        selectedJacket?.let {
            (binding.imageView as AssetImageView).imagePath = it.imageUrl
        } ?: (binding.imageView as AssetImageView).setImageResource(R.drawable.border_box)
        binding.detailView.visibility = if (selectedJacket == null) View.VISIBLE else View.INVISIBLE
        binding.controlView.visibility = if (selectedJacket == null) View.GONE else View.VISIBLE
    }

    val jacketLoadCallback: ResultCallback<Any?> = object : ResultCallback<Any?> {
        override fun onSuccess(body: Any?) {
            // Unchecked cast: a body of another type throws here.
            val jackets = body as ArrayList<PlayListJacket>
            selectedJackets = jackets
            val bundle = Bundle()
            bundle.putParcelableArrayList("KEY_SELECT_ITEM", jackets)
            // The fragment reads the list from "KEY_SELECT_ITEM" and replaces whatever the
            // container held.
            replaceFragment(R.id.container, this@PlaylistJacketActivity, ItemSelectFragment().apply { arguments = bundle })
        }

        override fun onFailure(t: Throwable) {
            // The retry Runnable reruns the load with this same callback, so a later success still
            // reaches onSuccess.
            ErrorHandler.showErrorOrFallback(this@PlaylistJacketActivity, t, Runnable { musicRepository.loadPlaylistJackets(this) })
        }
    }
}
