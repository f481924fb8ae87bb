/*
 * Shows a festival event screen: it loads a festival response from the API, or restores it from
 * saved state, and shows one fragment per available tab in a ViewPager2 that cannot be swiped. The
 * observer on festivalViewModel.festival drives the rest. It rebuilds the tab list and fragments
 * only when the list changes, rewires the tab menu, selects the current page, and starts or stops
 * reading polling by comparing server time with the polling window. Selecting a page updates the
 * title, the toolbar items, the footer menu animation and the tutorial. Each emission of
 * secondReloadFlow reschedules pollHandler, which shows the last sync time on the toolbar while
 * server time is inside activeRange. Launch values come from intent extras first, then from saved
 * state, and onSaveInstanceState writes them back.
 */
package jp.co.zenvanex.skycompass.realevent

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.databinding.FestivalGoodsBase
import app.databinding.ToolbarLayoutBinding
import app.location.ResultCallback
import com.google.android.material.snackbar.Snackbar
import app.livestream.epoxy.ActivityUtils
import app.dialog.BackKeyExitDialog
import app.dialog.SnackbarFactory
import app.dialog.TutorialAssetImageFragment
import app.festival.BackListener
import app.festival.FestivalViewModel2
import app.festival.FragmentMapAdapter
import app.festival.GoodsSelectionListener
import festival.HelpAction
import festival.TakePicturesAction
import app.festival.ReservationCallbacks
import festival.RotateAction
import app.festival.TabCallbacks
import app.dialog2.ClickHandler2
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import jp.co.zenvanex.skycompass.collage.CollageActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import festival.reading.FestivalRepository
import app.realevent.festival.HeaderHeightListener
import app.realevent.festival.RealEventTab
import app.realevent.festival.RealEventTabSelector
import app.types.AppUtils
import java.util.Calendar
import java.util.TimeZone

/**
 * リアルイベント画面のアクティビティです。
 */
open class RealEventActivity : AppCompatActivity(),
    TabCallbacks, GoodsSelectionListener,
    ResultCallback<Unit> {

    companion object {
        /**
         * 更新メニューのアイコンを白に戻し、更新日時の表示を隠します。
         */
        private fun hideRefreshMenu(activity: RealEventActivity) {
            // This helper reads the activity's rootBinding, so it can only run after onCreate has
            // set it. If the refresh item is missing, it still hides the title text.
            val item = activity.rootBinding.toolbar.menu.findItem(R.id.action_refresh)
            if (item != null) {
                val icon = item.icon
                if (icon != null) {
                    DrawableCompat.setTint(
                        icon,
                        ContextCompat.getColor(activity, R.color.white_1)
                    )
                    // The tinted drawable is set back on the item, the same way the blue tint is
                    // applied in pollHandler.
                    item.icon = icon
                }
            }
            activity.rootBinding.titleText.visibility = View.GONE
        }
    }
    lateinit var rootBinding: ToolbarLayoutBinding
    lateinit var contentBinding: FestivalGoodsBase
    /**
     * Stays 0 when neither the intent nor saved state supplies an id; it is passed to getRealEvent
     * and to the view model.
     */
    private var festivalId: Int = 0
    /**
     * Holds the last response applied by the observer. It is saved as a parcelable so a recreated
     * activity can skip the API call.
     */
    private var festivalResponse: GetFestivalResponse? = null
    /**
     * Only the snackbar created in onFailure is kept here; selectTab and refresh dismiss it while
     * it is shown.
     */
    private var snackbar: Snackbar? = null
    /**
     * Created on the first tab build; later tab changes reuse it through updateFragments.
     */
    private var pagerAdapter: FragmentMapAdapter? = null
    /**
     * Formatted into the exit confirmation message that the back callback shows on the first page.
     */
    private var bannerText: String? = null
    val festivalViewModel: FestivalViewModel2 by viewModels()
    private val tutorialViewModel: TutorialAssetImageFragment.TutorialViewModel by viewModels()
    /**
     * Pager positions index into this list, so tabs[index] in selectTab, showTutorial and
     * onPageSelected rely on the pager and this list staying the same length and order.
     */
    private var tabs = emptyList<RealEventTab>()
    /**
     * Maps each pager position to its fragment instance. It is cleared and refilled whenever tabs
     * change, and getCurrentFragment reads it.
     */
    private val fragments = linkedMapOf<Int, Fragment>()
    private val disposables = CompositeDisposable()
    /**
     * The last visibility requested from animateMenu; a repeated request for the same state does
     * nothing.
     */
    private var menuVisible = true
    /**
     * Window in server-time milliseconds in which the refresh indicator may be shown. The default
     * covers every Long value, so without extras the window never closes.
     */
    private var activeRange: LongRange = LongRange(Long.MIN_VALUE, Long.MAX_VALUE)

    /**
     * Applies all per-tab UI for the page at index. The index must be valid for tabs, or the
     * lookup throws. It is called from onPageSelected and from the festival observer.
     */
    fun selectTab(index: Int) {
        setTitle(getString(tabs[index].titleRes))
        festivalViewModel.refreshReloadPromotionCountDown()
        updateMenu(index)

        // The goods container appears only on the GOODS tab. The divider is hidden for tabs
        // flagged showInMenu.
        val isGoods = tabs[index].key == RealEventTab.GOODS.key
        contentBinding.containerLayout.visibility = if (isGoods) View.VISIBLE else View.GONE
        contentBinding.divider.visibility = if (tabs[index].showInMenu) View.GONE else View.VISIBLE

        snackbar?.takeIf { it.isShown }?.dismiss()

        // In portrait the footer menu is shown with animation. In landscape it is hidden without
        // animation, which sets both menus to GONE.
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        animateMenu(isPortrait, isPortrait)

        // A tutorial left open from the previous tab is dismissed before the new tab's tutorial
        // may be shown.
        val frame = supportFragmentManager.findFragmentById(R.id.tutorial_frame)
        if (frame is TutorialAssetImageFragment) {
            frame.dismiss()
        }

        val tab = tabs[index]
        // The tutorial opens by itself only until this festival and tab key are marked read, which
        // happens when tutorialViewModel emits a finish event.
        val preferenceMigrator = ActivityUtils.getMainApplication(this).applicationData
        if (!preferenceMigrator.userSettings.isFestivalFunctionRead(festivalViewModel.festivalId, tab.key)) {
            showTutorial(index)
        }
    }

    /**
     * Shows or hides the tab menu by sliding rootLayout vertically. The guard lets callers reach
     * it before onCreate has built the bindings.
     */
    fun animateMenu(visible: Boolean, animate: Boolean) {
        if (!::contentBinding.isInitialized) {
            return
        }
        // With zero or one tab there is no menu to show. menuVisible is left unchanged, so every
        // call returns here while the tab count stays that low.
        if (tabs.size <= 1) {
            contentBinding.menuRight.visibility = View.GONE
            contentBinding.menuLeft.visibility = View.GONE
            return
        }
        if (menuVisible != visible) {
            contentBinding.rootLayout.animate().cancel()
            if (visible) {
                contentBinding.menuRight.visibility = View.VISIBLE
                // Showing moves rootLayout back to footerLayout's translation. setListener(null)
                // detaches the hide listener, because a ViewPropertyAnimator keeps its listener
                // across animations.
                contentBinding.menuLeft.visibility = View.INVISIBLE
                if (animate) {
                    contentBinding.rootLayout.animate()
                        .translationY(contentBinding.footerLayout.translationY)
                        .setListener(null)
                }
            } else {
                if (!animate) {
                    contentBinding.menuRight.visibility = View.GONE
                    contentBinding.menuLeft.visibility = View.GONE
                } else {
                    // Hiding slides down further by menuRight's height. For example, a footer at
                    // translationY 0 and a menu 120px tall give a target of 120.
                    val offset = contentBinding.footerLayout.translationY + contentBinding.menuRight.height
                    contentBinding.rootLayout.animate()
                        .translationY(offset)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // The menus become INVISIBLE only once the slide has finished, so
                                // they stay drawn while moving.
                                contentBinding.menuRight.visibility = View.INVISIBLE
                                contentBinding.menuLeft.visibility = View.INVISIBLE
                            }
                        })
                }
            }
            // Recorded whether or not the change was animated.
            menuVisible = visible
        }
    }

    /**
     * Looks up the fragment at the pager's current position. It returns null before the bindings
     * exist or the fragments are built.
     */
    fun getCurrentFragment(): Fragment? {
        if (fragments.isEmpty() || !::contentBinding.isInitialized) {
            return null
        }
        return fragments[contentBinding.pager.currentItem]
    }

    /**
     * A successful response is posted into the festival LiveData, which runs the observer set up
     * in onCreate; a null body is ignored. An ApiException marked isNeedTransition opens the error
     * activity, and any other error shows the retry snackbar through onFailure. The subscription
     * joins disposables, which onDestroy clears.
     */
    fun loadFestival() {
        Api.call { it.getRealEvent(festivalId) }
            .subscribe({
                val festival = it.body
                if (festival != null) {
                    festivalViewModel.festival.value = festival
                }
            }, {
                CrashLogger.logWithCauses(javaClass, it)
                val exception = (it as? ApiException)?.takeIf { exception -> exception.isNeedTransition }
                if (exception != null) {
                    exception.openErrorActivity(this)
                } else {
                    onFailure(it)
                }
            }).addTo(disposables)
    }

    fun refresh() {
        snackbar?.takeIf { it.isShown }?.dismiss()
        // An empty topLayout reloads the whole festival. Otherwise only a current fragment that
        // implements ReservationCallbacks is asked to refresh.
        if (rootBinding.topLayout.childCount == 0) {
            loadFestival()
        } else {
            val fragment = getCurrentFragment()
            if (fragment is ReservationCallbacks) {
                fragment.refresh()
            }
        }
    }

    /**
     * Each toolbar item is visible only when the tab's fragment class implements the paired
     * interface. For example, a fragment implementing HelpAction and RotateAction shows only help
     * and rotate. An index with no tab hides all four.
     */
    fun updateMenu(index: Int) {
        val menus = listOf(
            R.id.action_take_pictures to TakePicturesAction::class,
            R.id.action_help to HelpAction::class,
            R.id.action_refresh to ReservationCallbacks::class,
            R.id.action_rotate to RotateAction::class
        )
        val fragmentClass = tabs.getOrNull(index)?.fragmentClass

        menus.forEach { (id, clazz) ->
            rootBinding.toolbar.menu.findItem(id)?.let { menuItem ->
                menuItem.isVisible = fragmentClass?.let { clazz.java.isAssignableFrom(it.java) } ?: false
            }
        }

        // The close icon shows on the first page of a multi-tab screen and the back icon
        // elsewhere. This matches the back callback, which asks to exit on page 0 and returns to
        // page 0 otherwise.
        val showClose = tabs.size > 1 && index == 0
        val actionBar = supportActionBar ?: return
        actionBar.setHomeAsUpIndicator(
            if (showClose) R.drawable.icon_menu_close else R.drawable.icon_menu_back
        )
    }

    /**
     * Only the GOODS tab supplies tutorial images. Any other tab, or a response without goods
     * images, returns without showing anything.
     */
    fun showTutorial(index: Int) {
        val tab = tabs[index]
        var imageUrls: List<String>? = null

        if (tab === RealEventTab.GOODS) {
            imageUrls = festivalViewModel.festival.value?.goods?.tutorialImages
        }
        if (imageUrls == null) {
            return
        }
        val tutorialId = tabs[index].key
        val fragment = TutorialAssetImageFragment()
        fragment.show(supportFragmentManager, imageUrls, tutorialId)
    }

    /**
     * ページ変更リスナー。
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // Any tab whose fragment does not implement RotateAction forces portrait, so a landscape
        // orientation set by the rotate item does not carry over. Open dialog fragments, including
        // the tutorial, are dismissed before the new tab's UI is applied.
        @SuppressLint("SourceLockedOrientationActivity")
        override fun onPageSelected(position: Int) {
            val tab = tabs[position]

            if (!RotateAction::class.java.isAssignableFrom(tab.fragmentClass.java)
                && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is DialogFragment) {
                    fragment.dismiss()
                }
            }
            selectTab(position)
        }
    }

    /**
     * Handles message 0, which the secondReloadFlow collector schedules on the main looper. A
     * delayed message can arrive after destroy, so that state is checked first.
     */
    private val pollHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return
            }
            val now = ActivityUtils.getMainApplication(this@RealEventActivity)
                .serverDate.realTimeNow.time
            // Outside the festival window, the indicator is hidden and nothing else is checked.
            if (!activeRange.contains(now)) {
                hideRefreshMenu(this@RealEventActivity)
                return
            }
            val reservationCallbacks = getCurrentFragment() as? ReservationCallbacks
            val lastSyncTime = reservationCallbacks?.getLastSyncTime() ?: 0L
            // A positive sync time from the current fragment tints the refresh icon blue and shows
            // the update message. Zero, or no ReservationCallbacks fragment, hides the indicator
            // instead.
            if (lastSyncTime > 0) {
                val item = rootBinding.toolbar.menu.findItem(R.id.action_refresh)
                if (item != null) {
                    val icon = item.icon
                    if (icon != null) {
                        DrawableCompat.setTint(
                            icon,
                            ContextCompat.getColor(this@RealEventActivity, R.color.blue_1)
                        )
                        item.icon = icon
                    }
                }
                // The time text is shown only when the refresh item exists in the menu.
                rootBinding.titleText.visibility = if (item == null) View.GONE else View.VISIBLE
                // The calendar is passed as the format argument, so any date fields in
                // message_update_promotion are rendered in Asia/Tokyo time whatever the device
                // zone is.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
                calendar.timeInMillis = lastSyncTime
                val string = getString(R.string.message_update_promotion, calendar)
                rootBinding.titleText.text = string
            } else {
                hideRefreshMenu(this@RealEventActivity)
            }
        }
    }

    /**
     * Only callbacks from the visible fragment count. A negative offset shows the menu, a positive
     * one hides it, and zero is ignored; for example, -5 shows the menu with animation.
     */
    override fun onPageChanged(fragment: Fragment, index: Int, offset: Int) {
        if (fragment == getCurrentFragment()) {
            val isPortrait = offset < 0
            if (offset != 0) {
                animateMenu(isPortrait, true)
            }
        }
    }

    /**
     * Always brings the menu back with animation.
     */
    override fun onReset() {
        animateMenu(true, true)
    }

    /**
     * Binds the chosen store to the goods layout. isSoldOut is set true when the store has a
     * non-empty iconMessage or a non-empty url.
     */
    override fun onCyStoreSelected(cyStore: GetFestivalGoodsResponse.GoodsCyStoreResponse) {
        contentBinding.goods = cyStore
        val isSoldOut = !cyStore.iconMessage.isNullOrEmpty() || !cyStore.url.isNullOrEmpty()
        contentBinding.isSoldOut = isSoldOut
    }

    /**
     * The home item also routes here. The current fragment gets onBack when content is present,
     * and super then dispatches to the callback registered in onCreate.
     */
    override fun onBackPressed() {
        if (rootBinding.topLayout.childCount > 0) {
            val fragment = getCurrentFragment() as? BackListener
            fragment?.onBack()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The root binding is inflated without a parent. The content is inflated into topLayout
        // and attached, then kept hidden until the observer receives a response.
        rootBinding = ToolbarLayoutBinding
            .inflate(LayoutInflater.from(this))
        contentBinding = FestivalGoodsBase.inflate(
            layoutInflater, rootBinding.topLayout, true)
        contentBinding.root.visibility = View.GONE
        setContentView(rootBinding.root)
        ActivityUtils.setupToolbar(this)

        val actionBar = supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.icon_menu_close)
        title = ""

        // With one tab or none, back finishes at once. On page 0, a confirmation dialog with
        // bannerText is shown; on any other page, the pager animates back to page 0.
        onBackPressedDispatcher.addCallback(this) {
            if (tabs.size <= 1) {
                finish()
                return@addCallback
            }
            if (::contentBinding.isInitialized) {
                if (contentBinding.pager.currentItem == 0) {
                    val message = getString(R.string.message_confirm_finish_real_event)
                    val args = Bundle().apply {
                        putString("message", String.format(message, bannerText))
                    }
                    BackKeyExitDialog().apply {
                        setArguments(args)
                    }.show(supportFragmentManager, null)
                } else {
                    contentBinding.pager.setCurrentItem(0, true)
                }
            }
        }

        // Intent extras take priority over saved state. With neither, the defaults are id 0 and an
        // open range from Long.MIN_VALUE to Long.MAX_VALUE.
        festivalId = when {
            intent.hasExtra("festival_id") -> intent.getIntExtra("festival_id", 0)
            savedInstanceState?.containsKey("festival_id") == true -> {
                savedInstanceState.getInt("festival_id")
            }
            else -> 0
        }
        val startAt = when {
            intent.hasExtra("festival_start_at") -> intent.getLongExtra("festival_start_at", Long.MIN_VALUE)
            savedInstanceState?.containsKey("festival_start_at") == true -> {
                savedInstanceState.getLong("festival_start_at")
            }
            else -> Long.MIN_VALUE
        }
        val endAt = when {
            intent.hasExtra("festival_end_at") -> intent.getLongExtra("festival_end_at", Long.MAX_VALUE)
            savedInstanceState?.containsKey("festival_end_at") == true -> {
                savedInstanceState.getLong("festival_end_at")
            }
            else -> Long.MAX_VALUE
        }
        bannerText = when {
            intent.hasExtra("bannerText") -> intent.getStringExtra("bannerText")
            savedInstanceState?.containsKey("bannerText") == true -> {
                savedInstanceState.getString("bannerText")
            }
            else -> null
        }

        activeRange = LongRange(startAt, endAt)
        festivalViewModel.setFestivalId(festivalId)
        // Each emission cancels any pending poll, then reschedules it for ten minutes (600000 ms)
        // after the last sync. For example, a last sync at 1,000,000 and now at 1,300,000 give a
        // delay of 300,000 ms, during which the indicator stays hidden. Exceptions are caught
        // inside onEach, so one failure does not end the collection.
        festivalViewModel.secondReloadFlow.onEach {
            try {
                pollHandler.removeMessages(0)
                val reservationCallbacks = getCurrentFragment() as? ReservationCallbacks
                val lastSyncTime = reservationCallbacks?.getLastSyncTime() ?: 0L
                if (lastSyncTime <= 0) {
                    hideRefreshMenu(this@RealEventActivity)
                    return@onEach
                }
                val lastSyncTime2 = lastSyncTime + (60 * 10 * 1000)
                val now = ActivityUtils.getMainApplication(this@RealEventActivity)
                    .serverDate.realTimeNow.time
                val delay = lastSyncTime2 - now
                if (delay > 0) {
                    hideRefreshMenu(this@RealEventActivity)
                    pollHandler.sendEmptyMessageDelayed(0, delay)
                    return@onEach
                }
                pollHandler.sendEmptyMessage(0)
            } catch (e: Exception) {
                CrashLogger.logWithCauses(javaClass, e)
            }
        }.launchIn(lifecycleScope)

        festivalViewModel.festival.observe(this) { response ->
            if (response != null) {
                contentBinding.root.visibility = View.VISIBLE

                contentBinding.closeButton.setOnClickListener {
                    finish()
                }

                // Unknown displayTabs keys are dropped. A null list means every RealEventTab
                // entry, in declaration order.
                val keys = response.displayTabs
                val tabs = when {
                    keys != null -> {
                        keys.mapNotNull { key ->
                            RealEventTab.values().find { it.key == key }
                        }
                    }
                    else -> {
                        RealEventTab.values()
                            .toList()
                    }
                }
                // A tab is kept only if the response has data for it. The when is exhaustive over
                // the four entries.
                val available = tabs.filter {
                    when (it) {
                        RealEventTab.OFFICIAL -> response.official
                        RealEventTab.GOODS -> response.goods
                        RealEventTab.FOOD -> response.food
                        RealEventTab.CHECKIN -> response.checkin
                    } != null
                }

                // List equality compares the entries in order, so an unchanged response keeps the
                // existing fragments. A new list creates each fragment through its no-argument
                // constructor.
                if (available != this.tabs) {
                    this.tabs = available
                    fragments.clear()
                    available.forEachIndexed { index, tab ->
                        fragments[index] = tab.fragmentClass.java.newInstance()
                    }

                    val pager = contentBinding.pager
                    // The first build disables swiping, so pages change only through the tab menu
                    // or back, and sets the offscreen limit to the tab count to keep every page
                    // alive. Unregistering first keeps the page callback registered at most once.
                    if (pagerAdapter == null) {
                        val adapter = FragmentMapAdapter(this, fragments)
                        pagerAdapter = adapter
                        pager.adapter = adapter
                        pager.isUserInputEnabled = false
                        pager.offscreenPageLimit = available.map { tab -> tab.fragmentClass }.size
                        pager.unregisterOnPageChangeCallback(pageChangeListener)
                        pager.registerOnPageChangeCallback(pageChangeListener)
                    } else {
                        pager.offscreenPageLimit = available.map { tab -> tab.fragmentClass }.size
                        (pager.adapter as FragmentMapAdapter).updateFragments(fragments)
                    }
                }

                val pager = contentBinding.pager
                val menuRight = contentBinding.menuRight
                // The selection listener is detached while setupTabs runs and reattached
                // afterward.
                menuRight.onSelectedListener = null
                menuRight.setupTabs(pager, available)
                menuRight.onSelectedListener = RealEventTabSelector(this)

                menuRight.getViewTreeObserver().addOnGlobalLayoutListener(HeaderHeightListener(this))
                // The check for an empty list matters because selectTab indexes tabs directly.
                if (available.isNotEmpty()) {
                    selectTab(pager.currentItem)
                }
                festivalResponse = response

                // Reading loads and is observed only strictly between start and end. After the
                // end, the state is set to CLOSE and reading is released; before the start, the
                // state is STANDBY. A time exactly equal to a boundary, or a date that fails to
                // parse, changes nothing.
                val polling = response.reading?.polling
                if (polling != null) {
                    val now = ActivityUtils.getMainApplication(this@RealEventActivity).serverDate.realTimeNow
                    val startDate = AppUtils.parseDate(polling.startAt)?.time
                    val endDate = AppUtils.parseDate(polling.endAt)?.time
                    if (startDate != null && endDate != null) {
                        when {
                            now.after(startDate) && now.before(endDate) -> {
                                festivalViewModel.loadReading()
                                festivalViewModel.observeReadingState2()
                            }
                            now.after(endDate) -> {
                                festivalViewModel.readingState.value = FestivalRepository.ReadingStateValue.CLOSE
                                festivalViewModel.releaseReading()
                                festivalViewModel.stopObservingReading()
                            }
                            now.before(startDate) -> {
                                festivalViewModel.readingState.value = FestivalRepository.ReadingStateValue.STANDBY
                            }
                        }
                    }
                }
            }
        }

        // Marks the tutorial of the page shown at that moment as read, so selectTab will not open
        // it again automatically.
        tutorialViewModel.finishEvents.onEach {
            val tabKey = tabs[contentBinding.pager.currentItem].key
            val application = ActivityUtils.getMainApplication(this@RealEventActivity)
            val preferenceMigrator = application.applicationData
            preferenceMigrator.userSettings.setFestivalFunctionRead(festivalViewModel.festivalId, tabKey)
        }.launchIn(lifecycleScope)

        // A saved response is applied directly, with no network call. Otherwise the festival is
        // fetched.
        val value = savedInstanceState?.getParcelable<GetFestivalResponse>("festival_response")
        if (value != null) {
            festivalResponse = value
            festivalViewModel.festival.value = value
        } else {
            loadFestival()
        }
    }

    /**
     * Before the content binding exists, items are set up for page 0.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_festival, menu)
        val index = if (::contentBinding.isInitialized) contentBinding.pager.currentItem else 0
        updateMenu(index)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposables stops a pending API result from reaching a destroyed activity.
        disposables.clear()
        festivalViewModel.releaseReading()
    }

    /**
     * A null error skips logging and goes straight to the snackbar. An ApiException marked
     * isNeedTransition opens the error activity and shows no snackbar.
     */
    override fun onFailure(e: Throwable?) {
        if (e != null) {
            CrashLogger.logWithCauses(javaClass, e)
            val exception = (e as? ApiException)?.takeIf { exception -> exception.isNeedTransition }
            if (exception != null) {
                exception.openErrorActivity(this)
                return
            }
        }
        val rootView = findViewById<View>(android.R.id.content)
        val listener = ClickHandler2(this, 4)
        val made = SnackbarFactory.makeSnackbar(listener, rootView)
        made.show()
        snackbar = made
    }

    /**
     * After handling, every item, including home, still goes through super, and its result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_refresh -> {
                refresh()
            }
            R.id.action_help -> {
                showTutorial(contentBinding.pager.currentItem)
            }
            R.id.action_take_pictures -> {
                startActivity(Intent(applicationContext, CollageActivity::class.java))
            }
            R.id.action_rotate -> {
                // Toggles between user landscape and user portrait. onPageSelected resets to
                // portrait on tabs without RotateAction.
                requestedOrientation =
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                    }
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Reading is observed only while the screen is resumed, and onResume starts observing
        // again.
        festivalViewModel.stopObservingReading()
    }

    override fun onResume() {
        super.onResume()
        festivalViewModel.observeReadingState2()
    }

    override fun onSaveInstanceState(outstate: Bundle) {
        outstate.putInt("festival_id", festivalId)
        outstate.putLong("festival_start_at", activeRange.start)
        // LongRange is inclusive, so last is the endAt value the range was built from.
        outstate.putLong("festival_end_at", activeRange.last)
        outstate.putString("bannerText", bannerText)
        festivalResponse?.let {
            outstate.putParcelable("festival_response", it)
        }
        super.onSaveInstanceState(outstate)
    }

    /**
     * Successful results need no handling here.
     */
    override fun onSuccess(value: Unit) {
    }
}
