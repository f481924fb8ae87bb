/*
 * Shows a grid of backgrounds so the user can pick one, and hands the pick back to the caller. The
 * current pick lives in selectedBg. It starts from saved state or the launching intent, and
 * addItem replaces it by pushing the old and new items through selectionSubject, which is exposed
 * by observeItems. When the selection is cleared, the pick is returned with RESULT_OK under
 * INTENT_KEY_BG; the back key and the home button return RESULT_CANCELED. The list is fetched on
 * every onResume, and the subscriptions in disposables are dropped in onPause. The reload menu
 * item forces a refresh and uses the reloading flag to stop repeats.
 */
package jp.co.zenvanex.skycompass.alravio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.dialog.BasePopupDialogFragment
import app.databinding.ItemEditBinding
import app.dispatch2.DispatchRunnable2
import app.festival.BackgroundRequestCall
import app.alravio.callbacks.BackgroundErrorConsumer
import app.alravio.callbacks.BackgroundListConsumer
import app.alravio.callbacks.AlraVioTutorialActivity
import app.alravio.callbacks.ImagePreviewDialog
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment
import adapter.SelectableGridAdapter
import compat.ColorResolver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetBackgroundResponse
import jp.co.zenvanex.skycompass.api.PostBackgroundRequest
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView
import jp.co.zenvanex.skycompass.alravio.layout.BackgroundItem

/**
 * Acts as its own popup listener, as the selection-slot listener and as the item source for the
 * grid fragment.
 */
open class AlraVioSelectBgActivity : AlraVioTutorialActivity(), BasePopupDialogFragment.PopupListener, SelectedGridItemListView.SelectionListener, SelectableGridFragment.SelectableGridSource {

    lateinit var binding: ItemEditBinding
    lateinit var bgListFragment: SelectableGridFragment
    private lateinit var reloadItem: MenuItem //See onOptionsItemSelected and onCreateOptionsMenu
    /**
     * While true, taps on the reload item start no new request.
     */
    var reloading = false
    /**
     * Holds the fetch subscriptions. It is cleared in onPause so no fetch result arrives while the
     * screen is paused.
     */
    val disposables = CompositeDisposable()
    /**
     * The background currently picked. addItem dereferences it with !!, so it must be set before
     * any item is added.
     */
    @JvmField
    var selectedBg: BackgroundItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_home_customize_select_bg, null, false)
        // Builds an exception that names the resource of the missing id. Each lookup below throws
        // it at once when its view is absent from the layout.
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        val container = ViewBindings.findChildViewById(view, R.id.container) as FrameLayout?
            ?: throw missingView(R.id.container)
        val dialogLayout = ViewBindings.findChildViewById(view, R.id.dialog) as FrameLayout?
            ?: throw missingView(R.id.dialog)
        val bgListView = ViewBindings.findChildViewById(view, R.id.selected_bg_list_view) as SelectedGridItemListView?
            ?: throw missingView(R.id.selected_bg_list_view)
        val toolbar = ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar?
            ?: throw missingView(R.id.tool_bar)
        binding = ItemEditBinding(view as RelativeLayout, container, dialogLayout, bgListView, toolbar, 0)
        setContentView(binding.rootLayout)
        ActivityUtils.setupToolbar(this)
        // After recreation the saved pick wins over the intent's, so a rotation keeps a pick made
        // on this screen.
        selectedBg = if (savedInstanceState != null) {
            savedInstanceState.getParcelable(STATE_KEY_CURRENT_OBJECT_LIST)
        } else {
            this.intent.getParcelableExtra<Parcelable>("INTENT_KEY_CURRENT_VIEW_NO") as BackgroundItem?
        }

        bgListFragment = SelectableGridFragment()
        replaceFragment(R.id.container, this, bgListFragment )

        bgListView.listener = this
        // Only one background can sit in the slot. Index, name and rarity are hidden on every slot
        // view.
        bgListView.setLimitItemCount(1)
        bgListView.itemViews.forEach {
            it.mItemIndexText.visibility = View.INVISIBLE
            it.mItemName.visibility = View.GONE
            it.mRarityImage.visibility = View.INVISIBLE
        }
        showTutorialDialog(2)
    }

    /**
     * Starts one fetch and returns its subscription for the caller to track. The refresh flag goes
     * into the request and to both the result and error consumers.
     */
    fun loadBackgrounds(refresh: Boolean): Disposable {
        val call = BackgroundRequestCall<GetBackgroundResponse>(PostBackgroundRequest(refresh), 3)
        return Api.call(call).subscribe(BackgroundListConsumer(this, refresh), BackgroundErrorConsumer(this, refresh) )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.acction_home_customize_background, menu)
        // Kept so onOptionsItemSelected can swap the reload icon. It exists only after the menu
        // has been built.
        reloadItem = menu.findItem(R.id.reload)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back ends the screen with RESULT_CANCELED, like the home button, so no background is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK)  {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            R.id.reload -> {
                // The reloading guard stops repeated taps from stacking requests. The icon is
                // dimmed to alpha 0x7f (127 of 255, about half), and a DispatchRunnable2 holding
                // that icon is posted on the main looper 10000 ms later.
                if (!reloading) {
                    disposables.add(loadBackgrounds(true))
                    reloading = true
                    val icon = ColorResolver.getDrawable(
                        this@AlraVioSelectBgActivity,
                        R.drawable.icon_reload_black
                    )
                    icon!!.alpha = 0x7f
                    reloadItem.icon = icon
                    Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable2(27, this, icon), 10000)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onButtonClick(buttonType: Int) {}
    /**
     * Deselecting or removing the slot item opens a preview of that background instead of emptying
     * the slot.
     */
    override fun onItemDeselected(item: SelectableGridAdapter.SelectableItem)  {
        showBgDialog(item)
    }
    override fun onItemSelected(item: SelectableGridAdapter.SelectableItem)  {}
    override fun removeItem(item: SelectableGridAdapter.SelectableItem) {
        showBgDialog(item)
    }


    private fun showBgDialog(item : SelectableGridAdapter.SelectableItem) {
        val fragment = selectFragment
        // The cast requires every item passed here to be a BackgroundItem. The preview gets the
        // url under "path" and is shown in selectFragment's child fragment manager.
        val bg = item as BackgroundItem
        val dialog = ImagePreviewDialog()
        var arg = Bundle()
        arg.putString("path", bg.url)
        dialog.arguments = arg
        dialog.show(fragment.childFragmentManager, null)
    }

    /**
     * A BehaviorSubject replays the last emitted item to each new subscriber, so a late observer
     * still sees the latest selection change.
     */
    private val selectionSubject = BehaviorSubject.create<SelectableGridAdapter.SelectableItem>()

    override fun onSelectionCleared() {
        // Returns the current selectedBg under INTENT_KEY_BG with RESULT_OK.
        var result = Intent().also { rc -> rc.putExtra("INTENT_KEY_BG", selectedBg)}
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun addItem(item: SelectableGridAdapter.SelectableItem) {
        // Picking the background already held does nothing. Otherwise, with A held and B picked, A
        // is emitted with isSelected false, then B with true, and the slot view is then set to B.
        if (selectedBg!!.getId() != item.getId()) {
            val previous = selectedBg!!
            previous.isSelected = false
            selectionSubject.onNext(previous)

            item.isSelected = true
            selectionSubject.onNext(item)
            selectedBg = item as BackgroundItem
            (binding.nameText as SelectedGridItemListView).setSelectedItem(item)
        }

    }

    override fun observeItems(): Observable<SelectableGridAdapter.SelectableItem> {
        // Emissions are moved to the main thread so observers can update views.
        return selectionSubject.observeOn(AndroidSchedulers.mainThread())
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the fetches but keeps the container usable, so onResume can add to it
        // again.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Every resume refetches without the refresh flag.
        disposables.add(loadBackgrounds(false))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current pick under the key that onCreate reads on recreation.
        outState.putParcelable(STATE_KEY_CURRENT_OBJECT_LIST, selectedBg)
    }

    /**
     * A Runnable that starts a fetch with the given refresh flag and registers it in the
     * activity's disposables.
     */
    class SubscribeRunnable(private val activity: AlraVioSelectBgActivity, private val refresh: Boolean) : Runnable {
        override fun run() {
            activity.disposables.add(activity.loadBackgrounds(refresh))
        }
    }

    companion object {
        private const val STATE_KEY_CURRENT_OBJECT_LIST = "STATE_KEY_CURRENT_OBJECT_LIST"
    }
}
