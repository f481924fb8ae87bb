/*
 * Lets the user pick up to two stamps from a grid and returns the picks to the calling activity.
 * onCreate builds the view binding by hand, restores the current picks from saved state or the
 * intent, and hosts a SelectableGridFragment. Each onResume starts a stamp list request that is
 * tracked in subscriptions, and each onPause disposes it. addItem and deselectStamp keep
 * selectedStamps, each item's isSelected flag, the slot view and selectionSubject in step.
 * onSelectionCleared returns RESULT_OK with the list, while back and home return RESULT_CANCELED.
 */
package jp.co.zenvanex.skycompass.alravio

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings

import adapter.SelectableGridAdapter.SelectableItem
import app.alravio.callbacks.AlraVioTutorialActivity
import app.alravio.callbacks.ResultConsumer
import app.alravio.callbacks.StampPreviewFragment
import compat.ColorResolver
import app.databinding.HelpBinding
import app.dialog.BasePopupDialogFragment.PopupListener
import app.collage.callbacks.reorderObjects
import app.festival.StampListRequest
import tasks.TaskRunnable
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ActionConsumer
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.alravio.SelectableGridFragment.SelectableGridSource
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem

class AlraVioSelectStampActivity :
        AlraVioTutorialActivity(),
        SelectedGridItemListView.SelectionListener,
        SelectableGridSource,
        PopupListener {

    /**
     * Assigned only in onCreate, once all four required child views are found, so it must not be
     * read before that.
     */
    lateinit var binding: HelpBinding

    /**
     * Assigned in onCreateOptionsMenu; the reload branch dims this item's icon.
     */
    private lateinit var reloadItem: MenuItem
    /**
     * Set true when a reload starts so that repeated taps do not stack requests; nothing in this
     * class sets it back to false.
     */
    var reloading: Boolean = false

    lateinit var stampListFragment: SelectableGridFragment
    /**
     * clear() in onPause disposes the tracked requests but leaves the container usable, so
     * onResume can add to it again.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * A BehaviorSubject replays the latest toggled item to each new subscriber, so an observer
     * that subscribes late still sees the most recent change.
     */
    private val selectionSubject = BehaviorSubject.create<SelectableItem>()

    /**
     * Picks in the order they were added, at most two through addItem; it is saved on rotation and
     * returned as the result.
     */
    var selectedStamps = ArrayList<PlacedItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; the root is later cast to RelativeLayout for the binding.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_home_customize_select_stamp, null, false)
        // Holds the ID being looked up, so that if a view is missing the exception names the first
        // one absent; for example, if container is found but dialog is not, the message names
        // dialog.
        var missingId = R.id.container
        val container = ViewBindings.findChildViewById(view, R.id.container) as FrameLayout?
        if (container != null) {
            missingId = R.id.dialog
            val dialog = ViewBindings.findChildViewById(view, R.id.dialog) as FrameLayout?
            if (dialog != null) {
                missingId = R.id.selected_stamp_list_view
                val selectedStampListView = ViewBindings.findChildViewById(view, R.id.selected_stamp_list_view) as SelectedGridItemListView?
                if (selectedStampListView != null) {
                    missingId = R.id.tool_bar
                    val toolBar = ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar?
                    if (toolBar != null) {
                        binding = HelpBinding(view as RelativeLayout, container, dialog, selectedStampListView, toolBar)
                        setContentView(binding.root)

                        ActivityUtils.setupToolbar(this)

                        // Saved state wins over the intent, so a recreated activity keeps picks
                        // made after launch.
                        selectedStamps = if (savedInstanceState != null) {
                            savedInstanceState.getParcelableArrayList("STATE_KEY_CURRENT_OBJECT_LIST")
                        } else {
                            intent.getParcelableArrayListExtra("INTENT_KEY_STAMP")
                        }

                        stampListFragment = SelectableGridFragment()

                        replaceFragment(R.id.container, this, stampListFragment)

                        selectedStampListView.setListener(this)

                        // 2個しか選べないようにする
                        selectedStampListView.setLimitItemCount(2)
                        // スロットに「未選択」のテキストを設定し、画像はつけないようにする
                        selectedStampListView.itemViews.forEach {
                            // INVISIBLE hides the image but keeps its space, so the slot size does
                            // not change.
                            it.mRarityImage.visibility = View.INVISIBLE
                            it.mItemName.text = it.getResources().getText(R.string.no_selection)
                        }

                        // callingActivity is set only when this activity was started for a result;
                        // the tutorial value is 21 when CollageActivity is the caller and 3
                        // otherwise.
                        showTutorialDialog(if (ComponentName(applicationContext, CollageActivity::class.java) == callingActivity) 21 else 3)
                        // The return skips the throw below, which is reached only when a lookup
                        // failed.
                        return
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.acction_home_customize_background, menu)
        reloadItem = menu.findItem(R.id.reload)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(RESULT_CANCELED)
                finish()
            }
            R.id.reload -> {
                // Ignores taps while a reload is marked as running.
                if (!reloading) {
                    subscriptions.add(loadStampList())

                    reloading = true
                    val reloadDrawable = ColorResolver.getDrawable(this, R.drawable.icon_reload_black)
                    // Alpha 127 out of 255 draws the icon about half transparent while the reload
                    // is pending.
                    reloadDrawable.alpha = 127
                    reloadItem.icon = reloadDrawable

                    // Posts a TaskRunnable with the dimmed drawable to the main thread, to run
                    // after 10000 ms (10 seconds).
                    Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(8, this, reloadDrawable), 10000)
                }
            }
        }
        // Every item, handled or not, still goes on to super.
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                setResult(RESULT_CANCELED)
                finish()
                // finish() has already been called, so returning false only reports that the key
                // was not consumed.
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Each resume issues a fresh request; it pairs with the clear in onPause.
        subscriptions.add(loadStampList())

    }

    override fun onPause() {
        super.onPause()
        subscriptions.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key that onCreate reads back.
        outState.putParcelableArrayList("STATE_KEY_CURRENT_OBJECT_LIST", selectedStamps)
    }

    /**
     * Toggles the item: an already selected item is deselected; otherwise it is added only while
     * fewer than limit are picked. For example, with two stamps picked, a third tap on an
     * unselected item does nothing.
     */
    override fun addItem(item: SelectableItem) {
        val limit = 2

        if (item.isSelected) {
            deselectStamp(item)
        } else {
            if (selectedStamps.size < limit) {
                item.isSelected = true
                // The cast requires each grid item to be a PlacedItem.
                selectedStamps.add(item as PlacedItem)
                selectionSubject.onNext(item)
                (binding.contentView as SelectedGridItemListView).setSelectedItems(selectedStamps)
            }
        }
    }

    override fun removeItem(item: SelectableItem) {
        // Opens a preview instead of removing anything.
        showStampPreviewDialog(item)
    }

    /**
     * Matches by ID rather than by identity; if nothing matches, the list is unchanged but the
     * item is still marked unselected and emitted.
     */
    private fun deselectStamp(item: SelectableItem) {
        for (selected in selectedStamps) {
            if (selected.itemId == item.getId()) {
                selectedStamps.remove(selected)
                // The break stops iteration right after the removal, because continuing a for-each
                // over a list that was just modified would throw ConcurrentModificationException.
                break
            }
        }
        item.isSelected = false
        selectionSubject.onNext(item)
        (binding.contentView as SelectedGridItemListView).setSelectedItems(selectedStamps)
    }

    override fun onButtonClick(which: Int) {

    }

    override fun observeItems(): Observable<SelectableItem> {
        // hide() exposes only the Observable side, so subscribers cannot push items into the
        // subject.
        return selectionSubject.hide()
    }

    /**
     * Unlike its name suggests, this callback removes the item from the picks.
     */
    override fun onItemSelected(item: SelectableItem) {
        deselectStamp(item)
    }

    override fun onItemDeselected(item: SelectableItem) {
        showStampPreviewDialog(item)
    }

    override fun onSelectionCleared() {
        // Custom layout 0 is scaled to the screen, and its stamps give the order for
        // reorderObjects; if the layout or its stamps are null, the picks keep the order they were
        // added in.
        val layout = MainApplication.requireInstance().applicationData.userSettings.getCustomLayout(0)
        layout?.scaleToScreen(this)
        layout?.let {
            // show 順に並び替えてあげる
            it.stamps?.let { orig ->
                reorderObjects(selectedStamps, orig)
            }
        }

        val intent = Intent()
        intent.putParcelableArrayListExtra("INTENT_KEY_STAMP", selectedStamps)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Adds a fresh stamp list request to the activity's subscriptions when run.
     */
    class StampListSubscribeTask(val activity: AlraVioSelectStampActivity) : Runnable {
        override fun run() {
            activity.subscriptions.add(activity.loadStampList())
        }
    }

    /**
     * Does the same as StampListSubscribeTask.
     */
    class StampListRefreshTask(val activity: AlraVioSelectStampActivity) : Runnable {

        override fun run() {
            activity.subscriptions.add(activity.loadStampList())
        }
    }

    /**
     * Returns the disposable instead of storing it, so each caller adds it to subscriptions; the
     * first consumer gets the result and the second gets any error.
     */
    private fun loadStampList(): Disposable {
        val request = StampListRequest(1)
        return Api.call(request)
                .subscribe(ResultConsumer(this, 1), ActionConsumer(this, 4))
    }


    /**
     * Shows the item's current image URL in a preview dialog, passed under the "path" argument.
     */
    private fun showStampPreviewDialog(item: SelectableItem) {
        val stampItem = item as PlacedItem
        val stampPath = stampItem.currentImageUrl()

        val dialog = StampPreviewFragment()
        val args = Bundle()
        args.putString("path", stampPath)
        dialog.arguments = args
        dialog.show(selectFragment.childFragmentManager, null)
    }

    companion object {
        /**
         * Mirrors Activity.RESULT_CANCELED so that unqualified uses in this class resolve here.
         */
        const val RESULT_CANCELED = Activity.RESULT_CANCELED
    }

}
