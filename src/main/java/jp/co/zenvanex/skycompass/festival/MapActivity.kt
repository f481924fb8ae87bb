/*
 * Shows a festival's sections as pages of a ViewPager2, building the set of pages from the
 * festival response that loadInfo fetches through Api. The festival id and period come from intent
 * extras or saved state, and the response goes into festivalViewModel.festival, whose observer
 * creates one fragment per present section, wires the adapter and side menu, then calls
 * selectPage. selectPage sets the title, toolbar actions, menu visibility and tutorial for the
 * chosen page. reloadPromotionFlow schedules messages on the main-thread handler, which tints the
 * refresh action and shows the last sync time ten minutes after the current page's last sync, but
 * only within the festival period. Reading observation follows onResume/onPause and the reading
 * polling window.
 */
package jp.co.zenvanex.skycompass.festival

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
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.livestream.epoxy.ActivityUtils.getMainApplication as getApplication
import app.livestream.epoxy.ActivityUtils.setupToolbar
import app.location.ResultCallback
import com.google.android.material.snackbar.Snackbar
import app.dialog.BackKeyExitDialog
import app.dialog.SnackbarFactory
import app.dialog.TutorialAssetImageFragment
import app.dialog.TutorialAssetImageFragment.TutorialViewModel
import app.festival.BackListener
import app.festival.FragmentMapAdapter as FesMainAdapter
import app.festival.FestivalTab
import app.festival.FestivalViewModel2
import festival.GlobalLayoutListener
import app.festival.GoodsSelectionListener
import festival.HelpAction
import app.festival.MapPageSetter
import app.festival.ReservationCallbacks
import festival.RotateAction
import app.festival.TabCallbacks
import app.festival.barcode.LotteryResultCaller
import festival.TakePicturesAction
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import jp.co.zenvanex.skycompass.collage.CollageActivity
import app.databinding.FestivalGoodsBase as ActivityFestivalContentBinding
import app.databinding.ToolbarLayoutBinding as ActivityFestivalMainBinding
import jp.co.zenvanex.skycompass.livestream.LiveStreamTopActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import festival.reading.FestivalRepository
import app.types.AppUtils
import app.types.AppUtils.Companion.areAllPairsEqual
import util.trigger
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.TimeZone

/**
 * Serves as TabCallbacks for page scroll offsets and resets, as GoodsSelectionListener for goods
 * store selection, and as the ResultCallback whose onFailure opens the error screen or a retry
 * snackbar.
 */
open class MapActivity : AppCompatActivity(), TabCallbacks, GoodsSelectionListener, ResultCallback<Unit> {
  val festivalViewModel: FestivalViewModel2 by viewModels()
  private val stateViewModel: TutorialViewModel by viewModels()
  /**
   * Holds the tabSubject subscription and every Api call subscription; onDestroy clears it.
   */
  private val disposable = CompositeDisposable()

  /**
   * Stays 0 when neither the intent nor saved state carries "festival_id".
   */
  var festivalId: Int = 0
  /**
   * Defaults to the full Long range, so contains() holds for any time; the handler hides the
   * refresh badge when the server time falls outside this range.
   */
  protected var festivalPeriod: LongRange = LongRange(java.lang.Long.MIN_VALUE, java.lang.Long.MAX_VALUE)

  private lateinit var rootBinding: ActivityFestivalMainBinding
  lateinit var binding: ActivityFestivalContentBinding

  /**
   * Tabs currently shown; an index here is also the pager position and the key in fragments.
   */
  private var pages = emptyList<FestivalTab>()
  /**
   * Kept only so onSaveInstanceState can store the response and onCreate can restore it without a
   * reload.
   */
  private var festivalResponse: GetFestivalResponse? = null
  /**
   * Last state applied by setMenuVisible, which does nothing when asked for the same state again.
   */
  private var isMenuVisible = true

  /**
   * Last load-error snackbar; selectPage and refreshCurrentTab dismiss it if it is still shown.
   */
  private var snackbar: Snackbar? = null

  private var pagerAdapter: FesMainAdapter? = null
  /**
   * Fragments keyed by pager position, rebuilt from scratch whenever the tab list changes.
   */
  private val fragments = LinkedHashMap<Int, Fragment>()

  private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onPageSelected(position: Int) {
      // Only pages that support rotation may leave portrait orientation
      if (!RotateAction::class.java.isAssignableFrom(pages[position].fragment.java) &&
        requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      ) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      }

      // Any dialog fragment still open when the page changes is dismissed before the new page is
      // set up.
      for (fragment in supportFragmentManager.fragments) {
        if (fragment is DialogFragment) {
          fragment.dismiss()
        }
      }

      selectPage(position)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The toolbar layout is the root; the festival content is inflated into its topLayout and
    // stays GONE until the first non-null festival response makes it visible.
    rootBinding = ActivityFestivalMainBinding.inflate(LayoutInflater.from(this))

    binding = ActivityFestivalContentBinding.inflate(layoutInflater, rootBinding.topLayout, true)
    binding.root.visibility = View.GONE
    setContentView(rootBinding.root)

    setupToolbar(this)

    supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_menu_close)
    title = ""

    // Back finishes at once with one page or none; on the first of several pages it asks for
    // confirmation; on any other page it scrolls back to page 0.
    onBackPressedDispatcher.addCallback(this) {
      if (pages.size <= 1) {
        finish()
        return@addCallback
      }

      if (::binding.isInitialized) {
        if (binding.pager.currentItem == 0) {
          showFinishConfirmDialog()
        } else {
          binding.pager.setCurrentItem(0, true)
        }
      }
    }

    // The intent extra wins over saved state, which wins over the default 0.
    festivalId = when {
      intent.hasExtra("festival_id") -> {
        intent.getIntExtra("festival_id", 0)
      }
      savedInstanceState != null && savedInstanceState.containsKey("festival_id") -> {
        savedInstanceState.getInt("festival_id")
      }
      else -> 0
    }

    // A missing bound falls back to Long.MIN_VALUE or Long.MAX_VALUE, leaving that side of the
    // period open; with only an end extra the period runs from MIN_VALUE to that end.
    val startTime = when {
      intent.hasExtra("festival_start_at") -> {
        intent.getLongExtra("festival_start_at", java.lang.Long.MIN_VALUE)
      }
      savedInstanceState != null && savedInstanceState.containsKey("festival_start_at") -> {
        savedInstanceState.getLong("festival_start_at")
      }
      else -> {
        java.lang.Long.MIN_VALUE
      }
    }

    val endTime = when {
      intent.hasExtra("festival_end_at") -> {
        intent.getLongExtra("festival_end_at", java.lang.Long.MAX_VALUE)
      }
      savedInstanceState != null && savedInstanceState.containsKey("festival_end_at") -> {
        savedInstanceState.getLong("festival_end_at")
      }
      else -> {
        java.lang.Long.MAX_VALUE
      }
    }

    val meta = getApplication(this).metaResponse
    val summary = meta?.liveStreamInfo
    // isLoading is true only when the app metadata carries liveStreamInfo; the same summary is
    // passed to LiveStreamTopActivity when the "live" tag is chosen.
    festivalViewModel.isLoading.value = summary != null

    festivalPeriod = LongRange(startTime, endTime)

    festivalViewModel.setFestivalId(festivalId)

    // Each emission cancels any pending badge message before deciding anew, so at most one badge
    // message is queued.
    festivalViewModel.reloadPromotionFlow.onEach {
      try {
        handler.removeMessages(0)

        val fragment = currentFragment as? ReservationCallbacks
        val syncTime = fragment?.lastSyncTime ?: 0L
        // The current page is not ReservationCallbacks or has never synced, so the badge is hidden
        // and nothing is scheduled.
        if (syncTime <= 0) {
          hideRefreshBadge(this@MapActivity)
          return@onEach
        }

        // The refresh badge shows up 10 minutes after the last sync
        val interval = syncTime + 600_000L
        val now = getApplication(this@MapActivity).serverDate.realTimeNow
        // With syncTime 1_000_000 and now 1_300_000, interval is 1_600_000 and delay is 300_000
        // ms, so the badge is hidden and a message fires in five minutes; with now 1_700_000 the
        // delay is negative and the message is sent at once.
        val delay = interval - now.time
        if (delay > 0) {
          hideRefreshBadge(this@MapActivity)

          handler.sendEmptyMessageDelayed(0, delay)
        } else {
          handler.sendEmptyMessage(0)
        }
      } catch (e: Exception) {
        // Catching inside onEach keeps the exception from reaching launchIn, so the flow keeps
        // being collected.
        CrashLogger.logWithCauses(javaClass, e)
      }
    }.launchIn(lifecycleScope)

    // Null responses are ignored; the first non-null one reveals the content.
    festivalViewModel.festival.observe(this) { response ->
      if (response != null) {
        binding.root.visibility = View.VISIBLE
        binding.closeButton.setOnClickListener {
          binding.containerLayout.visibility = View.GONE
        }

        val tabs = filterCategories(response)

        // Fragments and adapter are rebuilt only when areAllPairsEqual reports that tabs differ
        // from pages; otherwise the existing fragments stay.
        if (!tabs.areAllPairsEqual(pages)) {
          pages = tabs

          fragments.clear()
          for ((position, tab) in tabs.withIndex()) {
            // Uses the fragment class's no-argument constructor through reflection, so each tab's
            // fragment class needs one.
            val fragment = tab.fragment.java.newInstance()
            fragments[position] = fragment
          }

          // The first response creates the adapter, turns off swiping so pages change only through
          // the menu or code, and keeps every page alive by setting offscreenPageLimit to the tab
          // count. Unregistering first keeps pageChangeListener registered only once.
          if (pagerAdapter == null) {
            pagerAdapter = FesMainAdapter(this, fragments)
            binding.pager.adapter = pagerAdapter
            binding.pager.isUserInputEnabled = false
            binding.pager.offscreenPageLimit = tabs.map { it.fragment }.size
            binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
            binding.pager.registerOnPageChangeCallback(pageChangeListener)
          } else {
            binding.pager.offscreenPageLimit = tabs.map { it.fragment }.size

            val adapter = binding.pager.adapter as FesMainAdapter
            // Later responses hand the rebuilt fragments to the existing adapter.
            adapter.updateFragments(fragments)
          }
        }

        // The selection listener is detached while setupTabs runs and reattached afterwards, so
        // selection changes that happen during setup do not reach MapPageSetter.
        binding.menuRight.onSelectedListener = null
        binding.menuRight.setupTabs(binding.pager, tabs)
        binding.menuRight.onSelectedListener = MapPageSetter(this)
        binding.menuRight.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))
        // Reapplies title, actions and menu state for the current position under the new tab list.
        selectPage(binding.pager.currentItem)

        festivalResponse = response

        // The reading window needs both dates to parse; if either fails, the reading state is left
        // untouched.
        val reading = response.reading?.polling
        if (reading != null) {
          val now = getApplication(this).serverDate.realTimeNow
          val startDate = AppUtils.parseDate(reading.startAt)?.time
          if (startDate == null) {
            return@observe
          }

          val endDate = AppUtils.parseDate(reading.endAt)?.time
          if (endDate == null) {
            return@observe
          }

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

    // A map request switches to the MAP tab with animation and refreshes the page now shown.
    festivalViewModel.mapRequest.observe(this) {
      binding.pager.setCurrentItem(pages.indexOfFirst { it.tag == FestivalTab.MAP.tag }, true)
      refreshCurrentTab()
    }

    // The "live" tag opens the live-stream screen; any other tag selects the matching page, and
    // tags with no page are ignored.
    festivalViewModel.tabSubject.subscribe { tag ->
      if (tag == "live") {
        val intent = Intent(applicationContext, LiveStreamTopActivity::class.java)
        intent.putExtra("summary", summary)
        startActivity(intent)
      } else {
        val position = pages.indexOfFirst { it.tag == tag }
        if (position >= 0) {
          binding.pager.setCurrentItem(position, true)
        }
      }
    }?.addTo(disposable)

    // When the tutorial reports it has finished, the current page's tag is marked read for this
    // festival, so selectPage does not show that tutorial again.
    val flow = stateViewModel.finishRequests
    flow.onEach {
      val tag = pages[binding.pager.currentItem].tag
      val preferences = getApplication(this@MapActivity).applicationData
      preferences.settings.setFestivalFunctionRead(festivalViewModel.festivalId, tag)
    }.launchIn(lifecycleScope)

    // After recreation, the saved response is pushed back into the LiveData, which runs the
    // observer above; only when none was saved is the festival loaded again. A fresh start always
    // loads.
    if (savedInstanceState != null) {
      val response = BundleCompat.getParcelable(savedInstanceState, "festival_response", GetFestivalResponse::class.java)
      festivalResponse = response
      festivalViewModel.festival.value = response
      if (response == null) {
        loadInfo()
      }
    } else {
      loadInfo()
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // toLotteryTab jumps to the lottery page without animation; refreshLotteryTab triggers the
    // countdown reload.
    if (intent?.getBooleanExtra("toLotteryTab", false) == true) {
      val position = pages.indexOfFirst { it.tag == FestivalTab.LOTTERY.tag }
      binding.pager.setCurrentItem(position, false)
    }
    if (intent?.getBooleanExtra("refreshLotteryTab", false) == true) {
      festivalViewModel.reloadCountDown.trigger()
    }
  }

  /**
   * The tabs of [response]: one for each section it holds.
   */
  open fun filterCategories(response: GetFestivalResponse): ArrayList<FestivalTab> {
    val tabs = ArrayList<FestivalTab>()
    // Tab order follows the declaration order of FestivalTab, not the order of the response; a
    // response with every section null yields an empty list.
    for (tab in FestivalTab.values()) {
      val info = when (tab) {
        FestivalTab.MAP -> response.map
        FestivalTab.CHECKIN -> response.checkin
        FestivalTab.RESERVED -> response.reserved
        FestivalTab.LOTTERY -> response.lottery
        FestivalTab.TALKSPOT -> response.talkSpot
        FestivalTab.READING -> response.reading
        FestivalTab.STAMP -> response.stamp
        FestivalTab.RANKING -> response.ranking
        FestivalTab.GOODS -> response.goods
        FestivalTab.STAGE -> response.stage
        FestivalTab.ATTRACTION -> response.attraction
        FestivalTab.PRESENT -> response.present
        FestivalTab.EVENT -> response.event
        FestivalTab.OFFICIAL -> response.official
        FestivalTab.NOTES -> response.notes
      }

      if (info != null) {
        tabs.add(tab)
      }
    }
    return tabs
  }

  /** On the first of several pages, back asks whether to leave the festival. */
  open fun showFinishConfirmDialog() {
    // The confirmation text reaches BackKeyExitDialog through its "message" argument.
    val message = getString(R.string.message_confirm_finish_festival)
    val dialog = BackKeyExitDialog()
    val arguments = Bundle()
    arguments.putString("message", message)
    dialog.arguments = arguments
    dialog.show(supportFragmentManager, null)
  }

  /**
   * When topLayout has children, the current page is told through BackListener first; super then
   * runs the back dispatch, including the callback added in onCreate. The toolbar home item also
   * comes through here.
   */
  override fun onBackPressed() {
    if (rootBinding.topLayout.childCount > 0) {
      val listener = currentFragment as? BackListener
      listener?.onBack()
    }
    super.onBackPressed()
  }

  /**
   * Only scrolls of the current page with a non-zero offset count; the OFFICIAL page keeps the
   * menu shown, while elsewhere a negative offset such as -12 shows the menu and a positive one
   * such as 30 hides it.
   */
  override fun onPageChanged(fragment: Fragment, position: Int, offset: Int) {
    if (fragment != currentFragment) {
      return
    }

    if (offset == 0) {
      return
    }

    if (pages[binding.pager.currentItem].title == FestivalTab.OFFICIAL.title) {
      setMenuVisible(visible = true, animate = true)
    } else {
      setMenuVisible(visible = offset < 0, animate = true)
    }
  }

  /**
   * A reset from the page always brings the menu back, animated.
   */
  override fun onReset() {
    setMenuVisible(visible = true, animate = true)
  }

  override fun onCyStoreSelected(response: GetFestivalGoodsResponse.GoodsCyStoreResponse) {
    binding.setGoods(response)
    // Sold out is true when iconMessage or url has at least one character; a null value counts as
    // length 0.
    binding.setSoldOut((response.iconMessage?.length ?: 0) > 0 || (response.url?.length ?: 0) > 0)
  }

  /**
   * The position must index pages. Besides title and actions, it shows the goods container only on
   * the GOODS page and the divider only on pages without their own toolbar.
   */
  fun selectPage(position: Int) {
    title = getString(pages[position].title)

    festivalViewModel.refresh()

    updateActionItems(position)

    binding.containerLayout.visibility = if (pages[position].tag != FestivalTab.GOODS.tag) View.GONE else View.VISIBLE

    binding.divider.visibility = if (!pages[position].showsToolbar) View.VISIBLE else View.GONE
    val snackbar = snackbar
    if (snackbar != null && snackbar.isShown) {
      snackbar.dismiss()
    }

    // In landscape, every page except OFFICIAL hides the menu without animation; in portrait the
    // menu is shown with animation.
    val portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    if (pages[position].title == FestivalTab.OFFICIAL.title) {
      setMenuVisible(visible = true, animate = true)
    } else {
      setMenuVisible(visible = portrait, animate = portrait)
    }

    (supportFragmentManager.findFragmentById(R.id.tutorial_frame) as? TutorialAssetImageFragment)?.dismiss()

    val tab = pages[position]
    val preferences = getApplication(this).applicationData
    // A tutorial opens automatically only until this festival's tag is marked read.
    if (!preferences.settings.isFestivalFunctionRead(festivalViewModel.festivalId, tab.tag)) {
      showTutorial(position)
    }
  }

  /**
   * Does nothing before binding exists; with one page or none, both menus are always GONE;
   * otherwise it acts only when visible differs from isMenuVisible.
   */
  fun setMenuVisible(visible: Boolean, animate: Boolean) {
    if (!::binding.isInitialized) {
      return
    }

    if (pages.size <= 1) {
      binding.menuRight.visibility = View.GONE
      binding.menuLeft.visibility = View.GONE
      return
    }

    if (isMenuVisible != visible) {
      // Cancels a running slide so a pending show and hide do not both play out.
      binding.rootLayout.animate().cancel()
      if (visible) {
        binding.menuRight.visibility = View.VISIBLE
        binding.menuLeft.visibility = View.INVISIBLE

        if (animate) {
          val animator = binding.rootLayout.animate().translationY(binding.footerLayout.translationY)
          // Clears the hide listener left on the animator, so its onAnimationEnd does not make the
          // menus INVISIBLE after this show.
          animator.setListener(null)
        }
      } else {
        if (animate) {
          // Hiding slides the layout down by the right menu's height past the footer offset, and
          // makes both menus invisible only once the slide ends.
          val animator = binding.rootLayout.animate().translationY(binding.footerLayout.translationY + binding.menuRight.height)
          animator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
              super.onAnimationEnd(animation)

              binding.menuRight.visibility = View.INVISIBLE
              binding.menuLeft.visibility = View.INVISIBLE
            }
          })
        } else {
          // Without animation, hiding uses GONE rather than INVISIBLE.
          binding.menuRight.visibility = View.GONE
          binding.menuLeft.visibility = View.GONE
        }
      }

      isMenuVisible = visible
    }
  }

  /**
   * Null before binding exists or while no fragments are built; otherwise the fragment at the
   * pager's current position.
   */
  val currentFragment: Fragment?
    get() {
      return when {
        fragments.size != 0 && ::binding.isInitialized -> fragments[binding.pager.currentItem]
        else -> null
      }
    }

  /**
   * A non-null body is published to the festival LiveData, and then a result call is made for each
   * winning lottery already held in the view model. A failure opens the error activity when the
   * ApiException asks for a transition; otherwise it goes to onFailure.
   */
  open fun loadInfo() {
    val d = Api.call { session ->
      session.getFestival(festivalId)
    }.subscribe({ response ->
      val body = response.body as GetFestivalResponse?
      if (body != null) {
        festivalViewModel.festival.value = body

        val value = festivalViewModel.lotteries.value
        val lotteries = value?.lotteries
        if (lotteries != null) {
          val result = lotteries.filter { it.isWin }
          for (lottery in result) {
            Api.call(LotteryResultCaller(lottery, 0))
              .subscribe(MapLotteryResultConsumer(this), MapErrorConsumer(this)).addTo(disposable)
          }
        }
      }
    }, { e ->
      CrashLogger.logWithCauses(javaClass, e)
      if (e is ApiException && e.isNeedTransition) {
        e.openErrorActivity(this)
      } else {
        onFailure(e)
      }
    })
    d.addTo(disposable)
  }

  /**
   * Before any fragment exists, a refresh means loading the festival again; afterwards only the
   * current page refreshes, and only if it is ReservationCallbacks.
   */
  open fun refreshCurrentTab() {
    snackbar?.let { if (it.isShown) it.dismiss() }

    if (fragments.isEmpty()) {
      loadInfo()
    } else {
      val callbacks = currentFragment as? ReservationCallbacks
      callbacks?.refresh()
    }
  }

  /**
   * Each toolbar action is visible only when the page's fragment class implements the matching
   * type; a position outside pages hides all four.
   */
  fun updateActionItems(position: Int) {
    val items = listOf(
      Pair(R.id.action_take_pictures, TakePicturesAction::class),
      Pair(R.id.action_help, HelpAction::class),
      Pair(R.id.action_refresh, ReservationCallbacks::class),
      Pair(R.id.action_rotate, RotateAction::class)
    )

    val screen = pages.getOrNull(position)
    val screenClass = screen?.fragment

    for ((menuId, itemClass) in items) {
      val item = rootBinding.toolbar.menu.findItem(menuId) ?: continue
      item.isVisible = screenClass != null && itemClass.java.isAssignableFrom(screenClass.java)
    }

    // The close icon shows only on the first of several pages; with a single page the back icon
    // shows even at position 0.
    if (pages.size > 1 && position == 0) {
      supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_menu_close)
    } else {
      supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_menu_back)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_festival, menu)

    // The menu can be created before binding exists, in which case position 0 is used.
    val currentItem = if (::binding.isInitialized) binding.pager.currentItem else 0
    updateActionItems(currentItem)

    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_take_pictures -> startActivity(Intent(applicationContext, CollageActivity::class.java))
      R.id.action_help -> showTutorial(binding.pager.currentItem)
      R.id.action_refresh -> refreshCurrentTab()
      // Rotation toggles between user landscape and user portrait based on the current
      // orientation.
      R.id.action_rotate -> requestedOrientation = when (resources.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        else -> ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
      }
      android.R.id.home -> onBackPressed()
    }

    return super.onOptionsItemSelected(item)
  }

  /**
   * Writes the keys that onCreate reads back: the id, both period bounds, and the response when
   * one is held.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putInt("festival_id", festivalId)
    outState.putLong("festival_start_at", festivalPeriod.first)
    outState.putLong("festival_end_at", festivalPeriod.last)
    val response = festivalResponse
    if (response != null) {
      outState.putParcelable("festival_response", response)
    }
    super.onSaveInstanceState(outState)
  }

  override fun onPause() {
    super.onPause()
    // Reading observation runs only while the activity is resumed.
    festivalViewModel.stopObservingReading()
  }

  override fun onResume() {
    super.onResume()
    festivalViewModel.observeReadingState2()
  }

  /**
   * Success needs no action here.
   */
  override fun onSuccess(result: Unit) {
  }

  /**
   * A null error still shows the retry snackbar; an ApiException that needs a transition opens the
   * error activity instead.
   */
  override fun onFailure(e: Throwable?) {
    if (e != null) {
      CrashLogger.logWithCauses(javaClass, e)

      if (e is ApiException && e.isNeedTransition) {
        e.openErrorActivity(this)
      } else {
        showLoadError()
      }
    } else {
      showLoadError()
    }
  }

  override fun onDestroy() {
    super.onDestroy()

    // Drops all subscriptions and any queued badge messages, so no callback or message reaches the
    // destroyed activity.
    disposable.clear()
    handler.removeCallbacksAndMessages(null)

    festivalViewModel.releaseReading()
  }

  fun showLoadError() {
    val parentView = findViewById<View>(android.R.id.content)
    // Kept in snackbar so a later page change or refresh can dismiss it; its button retries
    // through refreshCurrentTab.
    snackbar = SnackbarFactory.makeSnackbar(View.OnClickListener { refreshCurrentTab() }, parentView).apply {
      show()
    }
  }

  /**
   * Only MAP, RESERVED, TALKSPOT, STAMP, RANKING and GOODS can have tutorial images; for any other
   * tab, or when images are null, nothing is shown.
   */
  fun showTutorial(position: Int) {
    val tab = pages[position]

    val response = festivalViewModel.festival.value
    val image = when (tab) {
      FestivalTab.MAP -> response?.map?.tutorialImages
      FestivalTab.RESERVED -> response?.reserved?.tutorialImages
      FestivalTab.TALKSPOT -> response?.talkSpot?.tutorialImages
      FestivalTab.STAMP -> response?.stamp?.tutorialImages
      FestivalTab.RANKING -> response?.ranking?.tutorialImages
      FestivalTab.GOODS -> response?.goods?.tutorialImages
      else -> null
    }

    if (image == null) {
      return
    }

    val tag = pages[position].tag
    TutorialAssetImageFragment().show(supportFragmentManager, image, tag)
  }

  /**
   * Resets the refresh icon tint to white_1 and hides the sync-time title text.
   */
  private fun hideRefreshBadge(activity: MapActivity) {
    val menu = activity.rootBinding.toolbar.menu
    val item = menu.findItem(R.id.action_refresh)
    if (item != null) {
      item.icon?.let {
        DrawableCompat.setTint(it, ContextCompat.getColor(activity, R.color.white_1))
        item.icon = it
      }
    }

    activity.rootBinding.titleText.visibility = View.GONE
  }

  /**
   * Reacts to any message the same way: nothing after destruction, badge hidden outside
   * festivalPeriod, and otherwise a blue_1 refresh icon and the last sync time when the current
   * page has synced.
   */
  open val handler: Handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      val activity = this@MapActivity
      if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return
      }

      val now = getApplication(activity).serverDate.realTimeNow
      if (!activity.festivalPeriod.contains(now.time)) {
        hideRefreshBadge(activity)
        return
      }

      val fragment = activity.currentFragment as? ReservationCallbacks
      val syncTime = fragment?.lastSyncTime ?: 0L
      if (syncTime > 0) {
        val menu = activity.rootBinding.toolbar.menu
        val item = menu.findItem(R.id.action_refresh)
        if (item != null) {
          item.icon?.let {
            DrawableCompat.setTint(it, ContextCompat.getColor(activity, R.color.blue_1))
            item.icon = it
          }
        }

        // The sync-time text is shown only when the refresh action exists in the menu.
        activity.rootBinding.titleText.visibility = if (item != null) View.VISIBLE else View.GONE

        // The calendar is built in the Asia/Tokyo time zone and passed as the format argument of
        // message_update_promotion.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")).apply {
          timeInMillis = syncTime
        }

        val dt = activity.getString(R.string.message_update_promotion, calendar)
        activity.rootBinding.titleText.text = dt
      } else {
        hideRefreshBadge(activity)
      }
    }
  }
}
