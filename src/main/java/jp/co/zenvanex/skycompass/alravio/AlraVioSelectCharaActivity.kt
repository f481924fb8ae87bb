/*
 * Lets the user pick up to four characters from a two-tab pager and returns them to the caller as
 * a parcelable list of PlacedItem with RESULT_OK, while back and the home button return
 * RESULT_CANCELED. onCreate checks and binds the views and restores the selection from saved state
 * or from the launching intent. onResume and the reload button fetch character data, and
 * updateCharacters turns a GetCharaResponse into grid items for the CHARACTER page and refreshes
 * slot 0 in the store. The sort and refine dialogs share one onButtonClick, which tells them apart
 * by `mode` and restores saved copies of their state on cancel. Selection changes keep
 * selectedList, selectedSubject and the selected-items view in step, and every subscription is
 * held in `disposables`, which is cleared on pause.
 */
package jp.co.zenvanex.skycompass.alravio

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.transition.b0_2
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import app.dialog.BasePopupDialogFragment.PopupListener
import app.dialog.ErrorDialogFragment
import databinding.ListPagerBinding
import app.festival.BackgroundRequestCall
import app.festival.barcode.CallbackDispatcher
import app.alravio.callbacks.ArchiveErrorConsumer
import app.alravio.callbacks.CharaActivityErrorConsumer
import app.alravio.callbacks.CharaActivityRunnable
import app.alravio.callbacks.AlraVioSlotStore
import app.alravio.callbacks.AlraVioTutorialActivity
import app.alravio.callbacks.JobsCaller
import app.alravio.callbacks.PosePreviewFragment
import app.alravio.callbacks.ResponsePairCombiner
import app.alravio.callbacks.SelectCharaConsumer
import app.alravio.callbacks.SlotRecord
import app.livestream.epoxy.ActivityUtils
import app.scan.TaskRunner
import app.collage.callbacks.reorderObjects
import callbacks.DialogShowOnSubscribe
import adapter.SelectableGridAdapter
import compat.ColorResolver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.CharaFilterRequest
import jp.co.zenvanex.skycompass.api.CharacterPoseResponse
import jp.co.zenvanex.skycompass.api.GetCharaResponse
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView.SelectionListener
import jp.co.zenvanex.skycompass.alravio.entity.PoseShadowObject
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem
import jp.co.zenvanex.skycompass.alravio.RefineDialog
import jp.co.zenvanex.skycompass.alravio.RefineDialog.OnRefineListener
import jp.co.zenvanex.skycompass.alravio.SelectableCharacterGridFragment
import jp.co.zenvanex.skycompass.alravio.SelectableCharacterGridFragment.CharacterGridCallbacks
import jp.co.zenvanex.skycompass.alravio.SelectableGridFragment.SelectableGridSource
import jp.co.zenvanex.skycompass.alravio.SortDialog
import jp.co.zenvanex.skycompass.alravio.SortDialog.OnSortListener
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog

/**
 * Implements the listener interfaces so that the popup, the sort and refine dialogs, the grid
 * fragments, the selected-items view and the error popup all call back into this one activity.
 */
class AlraVioSelectCharaActivity :
    AlraVioTutorialActivity(),
    PopupListener,
    OnRefineListener,
    OnSortListener,
    SelectionListener,
    SelectableGridSource,
    CharacterGridCallbacks,
    ErrorPopupDialog.Listener {

    companion object {
        /**
         * Label resources indexed by sort position in updateTitle, so positions 0 to 8 are valid;
         * any other position throws ArrayIndexOutOfBoundsException there.
         */
        @JvmField
        val sortLabelIds = intArrayOf(
            R.string.sort_label_1,
            R.string.sort_label_2,
            R.string.sort_label_3,
            R.string.sort_label_4,
            R.string.sort_label_5,
            R.string.sort_label_6,
            R.string.sort_label_7,
            R.string.sort_label_8,
            R.string.sort_label_9
        )
    }

    /**
     * Built by hand in onCreate: container is the selected-items view, primaryView the TabLayout
     * and secondaryView the ViewPager.
     */
    lateinit var binding: ListPagerBinding

    /**
     * Set to 0 when the sort dialog opens and to 1 when the refine dialog opens; onButtonClick
     * reads it to know which dialog's button was pressed.
     */
    var mode = 0
    var sort: SlotRecord? = null
    /**
     * Snapshot of sort taken as the sort dialog opens; onButtonClick puts it back when any button
     * other than index 1 is pressed.
     */
    var savedSort: SlotRecord? = null
    /**
     * Created in onCreate and shared by fetchCharacters and fetchPoses, which each set their own
     * flags on it before calling the API.
     */
    lateinit var filterRequest: CharaFilterRequest

    /**
     * Becomes true when the reload item is tapped; while it is true, further reload taps do
     * nothing.
     */
    var reloading = false
    /**
     * Assigned in onCreateOptionsMenu, so the reload branch can only run after the menu exists.
     */
    lateinit var reloadMenuItem: MenuItem

    /**
     * While true, checkDebounce returns false and the sort and refine dialogs do not open.
     */
    var debouncing = false
    lateinit var poseRepository: AlraVioSlotStore
    /**
     * Sixteen refine flags. The array is handed to RefineDialog as checkedStates and is also
     * copied into the filter request on confirm.
     */
    var refineFlags = BooleanArray(16)
    /**
     * A val, so this array keeps its identity; onRefine copies refineFlags into it, and a cancel
     * copies it back element by element.
     */
    val savedRefineFlags = BooleanArray(16)
    /**
     * Cleared (not disposed) in onPause, which drops the in-flight requests but leaves the
     * container usable for the subscription that the next onResume adds.
     */
    val disposables = CompositeDisposable()
    /**
     * Being a BehaviorSubject, it replays the most recent selection change to each new subscriber
     * of observeItems.
     */
    val selectedSubject = BehaviorSubject.create<SelectableGridAdapter.SelectableItem>()
    var fromCollage = false
    var selectedList = ArrayList<PlacedItem>()
    /**
     * Once set, the communication error popup is not shown again for this activity instance.
     */
    val errorShown = AtomicBoolean(false)

    /**
     * {@inheritDoc}
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = LayoutInflater.from(this)
            .inflate(R.layout.activity_home_customize_select_chara, null, false)

        // Look up the required child views; a missing one is reported by its resource name:
        var missingId = R.id.dialog
        if (ViewBindings.findChildViewById(view, R.id.dialog) as FrameLayout? != null) {
            missingId = R.id.selected_character_list_view
            val listView = ViewBindings.findChildViewById(view, R.id.selected_character_list_view) as SelectedGridItemListView?
            if (listView != null) {
                missingId = R.id.selet_character_tab
                val tabLayout = ViewBindings.findChildViewById(view, R.id.selet_character_tab) as TabLayout?
                if (tabLayout != null) {
                    missingId = R.id.selet_character_view_pager
                    val pager = ViewBindings.findChildViewById(view, R.id.selet_character_view_pager) as ViewPager?
                    if (pager != null) {
                        missingId = R.id.tool_bar
                        val toolbar = ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar?
                        if (toolbar != null) {
                            // The inflated root must be a RelativeLayout, or this cast throws
                            // ClassCastException.
                            val layout = view as RelativeLayout
                            binding = ListPagerBinding(layout, listView, tabLayout, pager, toolbar, 1)
                            setContentView(layout)
                            ActivityUtils.setupToolbar(this)

                            val context: Context = applicationContext
                            poseRepository = AlraVioSlotStore(context)

                            // Saved state wins over the intent so that a recreated activity keeps
                            // edits made after launch; the !! relies on onSaveInstanceState always
                            // writing this key.
                            selectedList = if (savedInstanceState != null) {
                                savedInstanceState.getParcelableArrayList<PlacedItem>("STATE_KEY_CURRENT_OBJECT_LIST")!!
                            } else {
                                intent.getParcelableArrayListExtra("INTENT_KEY_CHARACTER") ?: ArrayList<PlacedItem>()
                            }

                            // callingActivity is null unless the activity was started for a
                            // result, so in that case this comparison is false and the activity
                            // behaves as if it was not launched from the collage screen.
                            fromCollage = ComponentName(applicationContext, CollageActivity::class.java).equals(callingActivity)

                            (binding.container as SelectedGridItemListView).setListener(this)

                            (binding.container as SelectedGridItemListView).setLimitItemCount(4)

                            // Setup character selection area:
                            val titles = arrayOf<String>("JOB", "CHARACTER")
                            // Two titles give two pages, and each is a
                            // SelectableCharacterGridFragment; index 1, the CHARACTER tab, is the
                            // page that getCharaPage(1) updates.
                            val adapter: CharaPagerAdapter = CharaPagerAdapter(supportFragmentManager, titles)
                            (binding.secondaryView as ViewPager).adapter = adapter
                            (binding.primaryView as TabLayout).setupWithViewPager(binding.secondaryView as ViewPager)

                            // Setup TAB title font:
                            b0_2.B1(
                                binding.primaryView as TabLayout,
                                (application as MainApplication).typeface
                            )

                            // Clear filter:
                            filterRequest = CharaFilterRequest()
                            // Sync starts off here; fetchCharacters and onButtonClick then set the
                            // flag for each request.
                            filterRequest.setSyncFlg(false)

                            // A launch from the collage screen shows a different tutorial ID from
                            // any other launch.
                            val tutorialId = if (fromCollage) 20 else 1
                            showTutorialDialog(tutorialId)
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.acction_home_customize_background, menu)
        // The menu resource must contain the reload item, or the !! throws.
        reloadMenuItem = menu!!.findItem(R.id.reload)!!
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * {@inheritDoc}
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // The caller receives RESULT_CANCELED and no selection; the back key is handled here
            // without calling super.
            KeyEvent.KEYCODE_BACK -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return false
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * {@inheritDoc}
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // The home button cancels in the same way as the back key.
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            R.id.reload -> {
                // A reload forces syncFlg to true, while simpleStyle is on unless the activity was
                // opened from the collage screen.
                if (!reloading) {
                    val disposable = fetchCharacters(true, !fromCollage)
                    disposables.add(disposable)

                    reloading = true

                    // Disable the button:
                    val d = ColorResolver.getDrawable(this, R.drawable.icon_reload_black)
                    // An alpha of 127, out of a maximum of 255, draws the icon at about half
                    // opacity to show that it is disabled.
                    d.alpha = 128 - 1
                    reloadMenuItem.icon = d

                    val h = Handler(Looper.getMainLooper())
                    // Posts a TaskRunner on the main looper 10 seconds later, passing it this
                    // activity and the dimmed drawable.
                    h.postDelayed(TaskRunner(1, this, d), 10000)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * {@inheritDoc}
     */
    override fun onPause() {
        super.onPause()
        // Clearing on pause means results no longer reach the activity while it is in the
        // background; onResume subscribes again.
        disposables.clear()
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume without sync, so returning to this screen refetches the lists.
        val disposable: Disposable = fetchCharacters(false, !fromCollage)
        disposables.add(disposable)
    }

    /**
     * {@inheritDoc}
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current selection under the key that onCreate reads back.
        outState.putParcelableArrayList("STATE_KEY_CURRENT_OBJECT_LIST", selectedList)
    }

    /**
     * {@inheritDoc}
     */
    override fun onSort() {
        // Opens the dialog only when checkDebounce accepts the tap; a second tap inside the
        // debounce window is ignored.
        if (checkDebounce()) {
            /// We are in sort mode:
            mode = 0

            // Save the sort state:
            savedSort = sort

            // Show dialog:
            val view: Fragment = selectFragment
            // The selected fragment must be attached, or the !! on its context throws.
            val context: Context = view.context!!

            // Setup dialog
            val titles: Array<String?> = arrayOfNulls<String>(5)
            // All five button titles start empty; only index 1 (decide) and index 0 (cancel) are
            // filled, and index 1 is the index that onButtonClick treats as confirm.
            Arrays.fill(titles, "")
            // A missing string resource leaves that button title empty instead of crashing.
            try {
                titles[1] = context.resources!!.getString(R.string.label_decide)
            } catch (e: Resources.NotFoundException) {
                titles[1] = ""
            }

            try {
                titles[0] = context.resources!!.getString(R.string.label_cancel)
            } catch (e: Resources.NotFoundException) {
                titles[0] = ""
            }

            // ダイアログを表示
            val dialog: SortDialog = SortDialog()
            val args = Bundle()
            args.putString("title", "")
            args.putString("message", "")
            args.putStringArray("buttonTitles", titles)
            args.putInt("message_text_size", 0)
            dialog.setArguments(args)
            dialog.sortListener = this
            dialog.sortState = sort
            // Shown through the selected fragment's child fragment manager with no tag.
            dialog.show(view.childFragmentManager, null as String?)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onRefine() {
        // Gated by the same debounce as onSort, so the two dialogs cannot both be opened by rapid
        // taps.
        if (checkDebounce()) {
            /// We are in refine mode:
            mode = 1

            // Save the refine state
            System.arraycopy(refineFlags, 0, savedRefineFlags, 0, refineFlags.size)

            val view: Fragment = selectFragment
            // This is the same array object as refineFlags, not a copy.
            val flags: BooleanArray = refineFlags

            // ダイアログを表示
            val context: Context = view.context!!

            // Setup dialog
            val titles: Array<String?> = arrayOfNulls<String>(5)
            Arrays.fill(titles, "")
            try {
                titles[1] = context.resources!!.getString(R.string.label_decide)
            } catch (e: Resources.NotFoundException) {
                titles[1] = ""
            }

            try {
                titles[0] = context.resources!!.getString(R.string.label_cancel)
            } catch (e: Resources.NotFoundException) {
                titles[0] = ""
            }

            val dialog: RefineDialog = RefineDialog()
            val args = Bundle()
            args.putString("title", "")
            args.putString("message", "")
            args.putStringArray("buttonTitles", titles)
            args.putInt("message_text_size", 0)
            dialog.setArguments(args)
            dialog.refineListener = this
            // The dialog receives the live refineFlags array, while savedRefineFlags keeps the
            // pre-dialog values for a cancel.
            dialog.checkedStates = flags
            dialog.show(view.childFragmentManager, null as String?)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onButtonClick(i: Int) {
        // Button index 1 is the decide title set in onSort and onRefine; any other index counts as
        // cancel.
        when (mode) {
            /// Sort mode:
            0 -> {
                // The request is cleared and rebuilt from both the current sort and refineFlags,
                // so confirming either dialog applies both the sort and the refine choices.
                if (i == 1) {
                    // Perform selection:
                    filterRequest.clear()
                    filterRequest.setSort(sort)
                    filterRequest.setRefine(refineFlags)
                    filterRequest.setSyncFlg(false)
                    // fetchPoses sets simpleStyle itself and leaves syncFlg at the false value set
                    // just above.
                    val disposable: Disposable = fetchPoses()
                    disposables.add(disposable)

                    // Notify the fragment we have changed the sort state:
                    updateTitle()
                } else {
                    // Restore sort state:
                    sort = savedSort
                }
            }

            /// Refine mode:
            1 -> {
                // The action is confirmed.
                if (i == 1) {
                    // Perform filtering:
                    filterRequest.clear()
                    // This is the same rebuild as in the sort branch; the only difference is that
                    // the refine branch does not call updateTitle.
                    filterRequest.setSort(sort)
                    filterRequest.setRefine(refineFlags)
                    filterRequest.setSyncFlg(false)

                    // Contact to server:
                    val disposable: Disposable = fetchPoses()
                    disposables.add(disposable)
                } else {
                    // The action is cancelled. Restore state:
                    for (i in refineFlags.indices) {
                        // Restores each flag in place, so refineFlags keeps its identity as the
                        // array given to RefineDialog.
                        refineFlags[i] = savedRefineFlags[i]
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onPopupResult(requestCode: Int) {
        // Request code 1007 is ignored; any other popup result cancels and closes the activity.
        if (requestCode != 1007) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onSelectionCleared() {
        // First, order the selection after the saved slot:
        val obj = poseRepository.loadSlot(0)
        // If slot 0 holds a character list, selectedList is reordered against it; if the slot or
        // its list is null, the order is left unchanged.
        obj?.characters?.let {
            reorderObjects(selectedList, it)
        }

        // Construct the result:
        val result = Intent()
        // Uses the same extra key that onCreate reads, so a caller can pass the returned list back
        // in on the next launch.
        result.putParcelableArrayListExtra("INTENT_KEY_CHARACTER", selectedList)

        // Return the selection and tell the parent a selection was made:
        setResult(Activity.RESULT_OK, result)
        // Finishing here is what returns the result to the caller.
        finish()
    }

    /**
     * {@inheritDoc}
     */
    override fun onItemDeselected(item: SelectableGridAdapter.SelectableItem?) {
        // This callback only opens the pose preview and leaves the selection unchanged.
        showDetailDialog(item!!)
    }

    /**
     * {@inheritDoc}
     */
    override fun onItemSelected(item: SelectableGridAdapter.SelectableItem?) {
        // Despite its name, this callback removes the item from the selection.
        deselectItem(item!!)
    }

    /**
     * {@inheritDoc}
     */
    override fun removeItem(item: SelectableGridAdapter.SelectableItem?) {
        // This callback does not remove anything; like onItemDeselected, it opens the pose
        // preview.
        showDetailDialog(item!!)
    }

    /**
     * {@inheritDoc}
     */
    override fun addItem(item: SelectableGridAdapter.SelectableItem?) {
        // Acts as a toggle: a selected item is removed, and an unselected one is added only while
        // fewer than four are selected, so a fifth pick is silently ignored.
        if (item!!.isSelected) {
            // Item is already selected. Deselect it:
            deselectItem(item)
        } else if (selectedList.size < 4) {
            // This item is not selected. Simple add:
            item.isSelected = true
            // Items passed in must be PlacedItem instances, or this cast throws.
            selectedList.add(item as PlacedItem)

            // Emits the change before refreshing the selected-items view, so observers see the
            // item with isSelected already true.
            selectedSubject.onNext(item)
            (binding.container as SelectedGridItemListView).setSelectedItems(selectedList)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun observeItems(): Observable<SelectableGridAdapter.SelectableItem> {
        // hide() exposes the subject as a plain Observable, so callers can subscribe to it but
        // cannot push items into it.
        return selectedSubject.hide()
    }

    /**
     * Pager adapter that gives one tab per title and puts a grid fragment on every page.
     */
    class CharaPagerAdapter(fm: FragmentManager?, titles: Array<String>?) :
        FragmentPagerAdapter(fm!!, 0) {

        private val titles: Array<String>

        /**
         * コンストラクタ
         * @param fm フラグメントマネージャ
         * @param titles タブに表示するタイトルの文字列配列
         */
        init {
            // The titles argument must not be null; the page count and the tab labels both come
            // from it.
            this.titles = titles!!
        }

        /**
         * {@inheritDoc}
         */
        override fun getCount(): Int {
            return titles.size
        }

        /**
         * {@inheritDoc}
         */
        override fun getItem(position: Int): Fragment {
            // Every position gets a new grid fragment; FragmentPagerAdapter calls this only when
            // no fragment is already attached for that position.
            return SelectableCharacterGridFragment()
        }

        /**
         * {@inheritDoc}
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    /**
     * Sets sync and simple style on the shared filter request, then zips the pose call with the
     * JobsCaller call. zip emits only once both calls have emitted and pairs their results in
     * order, and an error from either call goes to ArchiveErrorConsumer.
     */
    fun fetchCharacters(syncFlg: Boolean, simpleStyle: Boolean): Disposable {
        filterRequest.setSyncFlg(syncFlg)
        filterRequest.setSimpleStyle(simpleStyle)

        val get1 =
            Api.call(
                CallbackDispatcher(this, 3),
                CharacterPoseResponse::class.java,
                CharacterPoseResponse.CharacterPoseResponseDeserializer()
            )

        return Observable.zip(get1, Api.call(JobsCaller(syncFlg, simpleStyle)), ResponsePairCombiner())
            .subscribe(SelectCharaConsumer(this, 0), ArchiveErrorConsumer(this, syncFlg, simpleStyle))
    }

    /**
     * Makes a single pose call; simpleStyle follows the activity's origin, and syncFlg keeps
     * whatever value the caller last set.
     */
    fun fetchPoses(): Disposable {
        // Call to fetch characters:
        filterRequest.setSimpleStyle(!fromCollage)
        return Api
            .call(BackgroundRequestCall(this, 3), CharacterPoseResponse::class.java, CharacterPoseResponse.CharacterPoseResponseDeserializer())
            .subscribe(SelectCharaConsumer(this, 1), CharaActivityErrorConsumer(this, 0))
    }

    fun updateCharacters(result: GetCharaResponse) {
        // Set the title:
        updateTitle()
        // Get the saved slot layout:
        val currentCharacters = poseRepository.loadSlot(0)
        // Get an array of buttons:
        val characters = ArrayList<PlacedItem>()
        // Becomes true if any character has no poses; it is one of the conditions for showing the
        // error popup below.
        var needToUpdate = false
        // Process all character data:
        result.characters!!.forEach { target ->
            val character: GetCharaResponse.Character = target
            // Characters without poses are skipped:
            if (character.getPoseList().isEmpty()) {
                needToUpdate = true
            } else {

                // Filled in parallel with poseShadows, so the image and the shadow at the same
                // index belong to the same pose.
                val poseImages = mutableListOf<String>()
                val poseShadows = mutableListOf<PoseShadowObject>()

                character.getPoseList().forEach { p ->
                    poseImages.add(p.image)
                    poseShadows.add(PoseShadowObject.from(p.shadows))
                }

                val offset: Float
                val fliped: Boolean
                // From the collage screen, a new item starts at (50, 50) and flipped; otherwise it
                // starts at (0, 0) and not flipped.
                if (fromCollage) {
                    //コラージュに追加する場合の初期座標を左上に変更
                    offset = 50F
                    fliped = true
                } else {
                    offset = 0F
                    fliped = false
                }

                // Create a new button:
                val button = PlacedItem()
                button.itemId = character.id
                button.positionX = offset
                button.positionY = offset
                button.scale = 1f
                // Every item built here gets kind 0, layer 0 and both indices 0; only the ID, the
                // text fields, the images and the pose data vary by character.
                button.kind = 0
                button.label = character.rarity
                button.iconUrl = character.icon
                button.imageUrls = poseImages
                button.memo = character.name
                button.layer = 0
                button.imageIndex = 0
                button.selected = false
                button.poses = poseShadows
                button.shadowIndex = 0
                button.flipped = fliped
                // Add object to array:
                characters.add(button)

                // Marks the new item as selected when its ID matches any selected entry;
                // selectedList itself is not replaced, so its entries keep the data they already
                // had.
                for (o in selectedList) {
                    if (button.itemId == o.itemId) {
                        button.selected = true
                    }
                }

                // Refreshes only the image and icon URLs of slot 0 entries that share this ID,
                // which leaves their saved positions and other fields untouched.
                for (o in currentCharacters?.characters.orEmpty()) {
                    if (button.itemId == o.itemId) {
                        o.imageUrls = button.imageUrls
                        o.iconUrl = button.iconUrl
                    }
                }
            }
        }

        // Get the page and update it:
        getCharaPage(1).setItems(characters)
        (getCharaPage(1).characterBinding.listLayout as LinearLayout).visibility = View.VISIBLE

        // The slot is written on every update, even when no URLs changed; an empty slot stays empty.
        if (currentCharacters != null) {
            // Writes back the same object whose entries were updated in the loop above.
            poseRepository.writeSlot(0, currentCharacters)
        }

        // The popup needs all three conditions: a poseless character was seen, no fragment with
        // this tag is already added, and the popup has not been shown before in this instance.
        if (needToUpdate && supportFragmentManager.findFragmentByTag("AlraVioSelectCharaActivity") == null && !errorShown.get()) {
            // The flag is set before the popup is created, so a later update cannot queue a second
            // one.
            errorShown.set(true)

            val errorPopupDialog = ErrorDialogFragment().apply {
                icon = R.drawable.icon_caution
                title = null
                message = "通信エラーが発生しました。"
            }

            // The show is wrapped in an Observable subscribed on the main thread and held in
            // disposables, so a pause clears it along with the other subscriptions.
            Observable.create(
                DialogShowOnSubscribe(
                    errorPopupDialog,
                    supportFragmentManager,
                    "AlraVioSelectCharaActivity"
                )
            )
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(SelectCharaConsumer(this, 2), CharaActivityErrorConsumer(this, 1))
                .also { disposables.add(it) }
        }
    }

    /**
     * Returns the fragment at this pager position: instantiateItem gives back the attached
     * fragment or creates one through getItem, and finishUpdate commits the adapter's pending
     * transaction.
     */
    fun getCharaPage(index: Int): SelectableCharacterGridFragment {
        val pager = binding.secondaryView as ViewPager

        // Get page from the pager adapter:
        val result = pager.adapter!!.instantiateItem(pager, index) as SelectableCharacterGridFragment

        // Finish the adapter transaction:
        pager.adapter!!
            .finishUpdate(pager)

        return result
    }

    /**
     * 連打防止
     * 前回呼び出しから1秒以内の呼び出しを弾く
     * @return  連打されていない
     */
    fun checkDebounce(): Boolean {
        // The first call returns true and sets debouncing; every call made while it stays true
        // returns false.
        var result = false

        if (!debouncing) {
            result = true
            debouncing = true

            // Uses the calling thread's looper, so this must be called on a thread that has one,
            // such as the main thread.
            val h: Handler = Handler(Looper.myLooper()!!)
            h.postDelayed(CharaActivityRunnable(this, 0), 1000)
        }

        return result
    }

    /**
     * Updates the title for this selected character list
     */
    fun updateTitle() {
        // With no sort chosen, the position is 0; for example, a sort at position 2 selects
        // sortLabelIds[2], which is sort_label_3.
        val position = if (sort != null) sort!!.position else 0

        val page: SelectableCharacterGridFragment = getCharaPage(1)
        val title: String = resources!!.getString(sortLabelIds[position]) // Number is 0-based!
        (page.characterBinding.textLabel as TextView).text = title
    }

    fun showDetailDialog(it: SelectableGridAdapter.SelectableItem) {
        (it as PlacedItem).apply {
            // The dialog is the screen width minus two margin_xl margins; for example, a 1080 px
            // screen with a 48 px margin gives 1080 - 96 = 984 px.
            val params = resources.getDimensionPixelSize(R.dimen.margin_xl) * 2
            val size = resources.displayMetrics.widthPixels - params
            val obj = selectFragment
            val name = it.memo
            val list = it.imageUrls
            // isCharacter decides whether the preview shows poses.
            val show = it.isCharacter
            val dialog = PosePreviewFragment()
            val args = Bundle()
            args.putString("BUNDLE_KEY_NAME", name)
            // Copied into a new ArrayList because putStringArrayList requires an ArrayList.
            args.putStringArrayList("BUNDLE_KEY_IMAGE_PATH_LIST", ArrayList<String>(list))
            args.putBoolean("BUNDLE_KEY_SHOW_POSE", show)
            dialog.setArguments(args)
            dialog.size = size
            dialog.show(obj.childFragmentManager, null as String?)
        }
    }

    /**
     * Removes the first selectedList entry whose ID matches the item, clears the item's flag, then
     * notifies observers and the selected-items view.
     */
    fun deselectItem(item: SelectableGridAdapter.SelectableItem) {
        // This item is already selected. Remove from selectedList:
        for (i in selectedList) {
            if (i.itemId == item.getId()) {
                // The break stops the iteration right after the removal, so the loop does not
                // advance an iterator over a list that has just been changed.
                selectedList.remove(i)
                break
            }
        }

        // Unselect it:
        item.isSelected = false

        // Inform observers of this change:
        selectedSubject.onNext(item)
        (binding.container as SelectedGridItemListView).setSelectedItems(selectedList)
    }
}
