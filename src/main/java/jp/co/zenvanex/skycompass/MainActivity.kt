/*
 * Drives the app's home screen: a drawer submenu, a scroll of nine menu banners whose visibility
 * and images come from a GetMetaResponse, customizable character and stamp images, and an exit
 * dialog. Launcher.createIntent stores the meta response on the application and passes home
 * notifications in the intent, and onCreate reads both to build the views. Banner sizing waits for
 * the first onWindowFocusChanged, which then loads the saved customization through refreshAlraVio.
 * Each scroll step goes to onScrollChanged, which fades the blur, the images and the toolbar and
 * shifts each banner's crop. The exit dialog state is kept in dialogFlag and written to user
 * settings in onPause, and onResume reads it back to reopen the dialog.
 */
package jp.co.zenvanex.skycompass

import android.app.ActivityOptions
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import anniversary.AnniversaryStore
import app.livestream.epoxy.GestureTouchListener
import app.LiveButtonClickListener
import app.livestream.epoxy.LiveButtonErrorConsumer
import app.livestream.epoxy.LiveButtonVisibilityConsumer
import app.livestream.epoxy.MenuClickListener
import app.livestream.epoxy.ScrollRestoreListener
import app.livestream.epoxy.ViewActionClickListener
import app.livestream.epoxy.AssetVisibilityListener
import app.livestream.epoxy.ActivityUtils.getMainApplication
import app.livestream.epoxy.popBackStackIfNotEmpty
import app.livestream.epoxy.popBackStackToBottom
import app.livestream.epoxy.replaceFragment
import app.livestream.epoxy.setExitViewCoroutine
import app.livestream.epoxy.setOnThrottleClickListener
import app.livestream.epoxy.startActivityAnimationCoroutine
import app.click.ClickDispatcher2
import app.click.DispatchClickListener
import app.alravio.callbacks.AlraVioSlotStore
import app.databinding.ActivityMainBinding
import app.dialog.BasePopupDialogFragment
import app.dialog.YesNoDialog
import notification.HomeNotificationInfo
import app.location.ScrollMetrics
import app.realevent.festival.BitmapHolder
import app.dispatch2.MultiplexCallback
import app.dialog2.ClickHandler
import app.dialog2.ClickDispatcher
import toolbar.ToolbarAlphaController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetMetaResponse
import jp.co.zenvanex.skycompass.archive.ActionCooldown
import jp.co.zenvanex.skycompass.checkin.activity.CheckInHistoryActivity
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.firstsetup.FirstSetupActivity
import jp.co.zenvanex.skycompass.home.FrameCropImage
import jp.co.zenvanex.skycompass.home.HomeCustomImageView
import jp.co.zenvanex.skycompass.home.HomeNotificationsCacheModel
import jp.co.zenvanex.skycompass.home.HomeNotificationsFragment
import jp.co.zenvanex.skycompass.alravio.ExitAppDialogFragment
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity
import jp.co.zenvanex.skycompass.push.PushMainActivity
import jp.co.zenvanex.skycompass.setting.SettingActivity
import jp.co.zenvanex.skycompass.submenu.SubMenuAppInfoActivity
import jp.co.zenvanex.skycompass.submenu.SubMenuDrawLayout
import jp.co.zenvanex.skycompass.submenu.SubMenuWebViewActivity
import jp.co.zenvanex.skycompass.widget.AssetImageView
import jp.co.zenvanex.skycompass.widget.ContactDialogFragment
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Calendar
import java.util.EnumSet
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Implements the callbacks of the popup and yes/no dialogs, the observable scroll view, the drawer
 * submenu, the notifications fragment and the contact form, so those components report back to
 * this activity.
 */
class MainActivity : AppCompatActivity(), BasePopupDialogFragment.PopupListener,
    YesNoDialog.DismissListener, ObservableScrollViewCallbacks,
    SubMenuDrawLayout.SubMenuSelectListener, HomeNotificationsFragment.HomeNotificationsFragmentListener,
    ContactDialogFragment.ContactSubmitListener {

    /**
     * Holds the live-status subscription made in onResume; it is cleared in onPause and onDestroy
     * so its consumers stop being called once the screen pauses.
     */
    val disposable = CompositeDisposable()
    /**
     * Cooldown started by each back press; while it is active, further back presses are ignored in
     * onKeyDown and every touch is swallowed in dispatchTouchEvent.
     */
    val backKeyGuard = ActionCooldown()
    lateinit var binding: ActivityMainBinding
    lateinit var mParallaxScrollViewHelper: ScrollMetrics
    /**
     * Links the drawer to the toolbar's home button; it is synced in onPostCreate and receives
     * configuration changes.
     */
    lateinit var mDrawerToggle: ActionBarDrawerToggle
    /**
     * Fragment hosting the exit dialog; after recreation it is taken back from the fragment
     * manager, otherwise it is created and added in onCreate.
     */
    lateinit var mDialog: ExitAppDialogFragment

    // 1: normal, 2: exit dialog is showing (stored as value - 1)
    var dialogFlag = 1
    /**
     * Set at the end of onCreate so that onWindowFocusChanged sizes the banners once, on the first
     * focus change after creation, when the views have real widths.
     */
    var pendingWindowFocusLayout = false
    var hasResumed = false
    /**
     * Notification list from the launching intent; onDismiss2 reuses it to decide whether another
     * unread item should be shown.
     */
    var homeNotifications: ArrayList<HomeNotificationInfo>? = null

    /**
     * Source of the saved home customization that refreshAlraVio reads.
     */
    lateinit var mAlraVioHelper: AlraVioSlotStore
    /**
     * Four character views in the order of charaViewIds; refreshAlraVio places each saved
     * character by its sortOrder rather than its list position.
     */
    lateinit var mCharaImageView: ArrayList<HomeCustomImageView>
    lateinit var mStampImageView: ArrayList<HomeCustomImageView>

    /**
     * One slot per entry of menuViewIds, nine in all, filled in onCreate with each banner's image
     * frame and cropped image, which onWindowFocusChanged resizes together.
     */
    val menuFrames: Array<FrameLayout?> = arrayOfNulls(9)
    val menuImages: Array<FrameCropImage?> = arrayOfNulls(9)

    // -- ContactDialogFragment.ContactSubmitListener --

    override fun onSubmit(checkBoxMap: HashMap<String, String>) {
        // Each checked entry becomes an "&key=value" pair appended as is after the fixed FAQ
        // query, so a map holding type=2 adds "&type=2"; pair order follows the HashMap iteration
        // order.
        val sb = StringBuilder()
        for (entry in checkBoxMap) {
            sb.append("&").append(entry.key).append("=").append(entry.value)
        }
        val url = "https://faq.example/sp/faq/?fromapp"
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url + sb))
        startActivity(i)
    }

    // -- SubMenuDrawLayout.SubMenuSelectListener --

    override fun onItemSelected(itemId: Int) {
        // Routes a drawer item to its screen or web page; the drawer is closed afterwards for
        // every id, including ones that no branch matches.
        when (itemId) {
            R.id.menu_cy_store -> {
                val cs = Uri.parse("https://store.example/")
                startActivity(Intent(Intent.ACTION_VIEW, cs))
            }
            R.id.menu_setting -> {
                val i = Intent(applicationContext, SettingActivity::class.java)
                startActivity(i)
            }
            R.id.menu_contact -> {
                val dialog = supportFragmentManager
                    .findFragmentByTag("ContactDialogFragment")
                // Shows the contact form only when no fragment with that tag is attached, so
                // repeated taps do not stack a second dialog.
                if (dialog as? ContactDialogFragment == null) {
                    val contactDialog = ContactDialogFragment.Factory.newInstance()
                    contactDialog.showSingle(supportFragmentManager)
                }
            }
            R.id.menu_push -> {
                val i = Intent(applicationContext, PushMainActivity::class.java)
                startActivity(i)
            }
            R.id.menu_info -> {
                // The info and help pages both get the version, OS type and API flags in their
                // URL; openWebView also finishes this activity.
                val sourceEasy = EnumSet.of<UrlBuilder.WebViewUrlFlag>(
                    UrlBuilder.WebViewUrlFlag.VERSION,
                    UrlBuilder.WebViewUrlFlag.OS_TYPE,
                    UrlBuilder.WebViewUrlFlag.API
                )
                openWebView(
                    UrlBuilder.buildWebViewUriWithFlags(
                        "assets/views/news_list.html",
                        sourceEasy
                    ).toString(),
                    getString(R.string.sub_menu_app_info)
                )
            }
            R.id.menu_help -> {
                val sourceEasy = EnumSet.of<UrlBuilder.WebViewUrlFlag>(
                    UrlBuilder.WebViewUrlFlag.VERSION,
                    UrlBuilder.WebViewUrlFlag.OS_TYPE,
                    UrlBuilder.WebViewUrlFlag.API
                )
                openWebView(
                    UrlBuilder.buildWebViewUriWithFlags(
                        "assets/views/faq.html",
                        sourceEasy
                    ).toString(),
                    getString(R.string.sub_menu_help)
                )
            }
            R.id.menu_application -> {
                val intent = Intent(applicationContext, SubMenuAppInfoActivity::class.java)
                startActivity(intent)
            }
            R.id.menu_photo -> {
                val intent = Intent(applicationContext, CollageActivity::class.java)
                startActivity(intent)
            }
            R.id.menu_check_in_history -> {
                val intent = Intent(this, CheckInHistoryActivity::class.java)
                startActivity(intent)
            }
            // A long press on the scroll view opens the same customize screen.
            R.id.menu_home_customize -> startAlraVio()
        }
        binding.drawer.closeDrawer(binding.submenu)
    }

    // -- Activity lifecycle --

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // View binding init
        binding = ActivityMainBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        mAlraVioHelper = AlraVioSlotStore(applicationContext)
        // Anonymous subclass instance that supplies the toolbar colors and the scroll-to-alpha
        // ratio used in onScrollChanged.
        mParallaxScrollViewHelper = object : ScrollMetrics(this) {}

        // Init dialog
        mDialog = supportFragmentManager.findFragmentById(R.id.dialog) as? ExitAppDialogFragment
            ?: ExitAppDialogFragment()
        // Adds the dialog fragment only on a fresh start; after recreation the fragment manager
        // has already restored it, and mDialog is that restored instance.
        if (bundle == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.dialog, mDialog)
                .commit()
        }

        // Sub menu setup
        binding.submenu.setSubMenuSelectItemListener(this)
        val submenu = binding.submenu
        for (i in 0 until 10) {
            val item = submenu.findViewById<View>(SubMenuDrawLayout.MENU_IDS[i]) as LinearLayout
            item.setOnClickListener(ClickHandler(submenu, 13))
            item.setOnClickListener(ClickDispatcher(submenu, 13))
        }

        // ActionBar Setup
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar starts with the transparent color and zero alpha; onScrollChanged raises
        // both as the user scrolls.
        binding.toolbar.setBackgroundColor(mParallaxScrollViewHelper.transparentTitleColor)
        ToolbarAlphaController(binding.toolbar).setAlpha(0f)

        // Redraws the options menu whenever the drawer opens or closes.
        mDrawerToggle = object : ActionBarDrawerToggle(this,
            binding.drawer, binding.toolbar, 0, 0) {
            override fun onDrawerOpened(drawerView: View) {
                invalidateOptionsMenu()
            }
            override fun onDrawerClosed(drawerView: View) {
                invalidateOptionsMenu()
            }
        }
        binding.drawer.addDrawerListener(mDrawerToggle)

        // Header Setup
        val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
        // Header date in Tokyo time as year.month.day plus a weekday; MONTH is zero-based, hence
        // the +1, and DAY_OF_WEEK runs from 1 for Sunday to 7, hence the -1 to index this array.
        val arrayOfWeekText = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
        binding.root.findViewById<CustomFontTextView>(R.id.day).text = String.format(Locale.JAPAN, "%d.%d.%d ",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DATE)
        ) + arrayOfWeekText[cal.get(Calendar.DAY_OF_WEEK) - 1]

        val simpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                startAlraVio()
            }
        }
        // The gesture detector turns a long press anywhere on the scroll view into startAlraVio.
        binding.scroll.setOnTouchListener(GestureTouchListener(
            GestureDetector(this, simpleOnGestureListener))
        )
        binding.scroll.setScrollViewCallbacks(this)

        // find home customization views
        mCharaImageView = ArrayList()
        for (i in 0..3) {
            // The views are looked up by id rather than through the binding; usingErrorImage is
            // switched off for every character and stamp view before any image is loaded.
            mCharaImageView.add(findViewById(charaViewIds[i]))
        }
        for (imageView in mCharaImageView) {
            imageView.usingErrorImage = false
        }
        mStampImageView = ArrayList()
        for (i in 0..1) {
            mStampImageView.add(findViewById(stampViewIds[i]))
        }
        for (imageView in mStampImageView) {
            imageView.usingErrorImage = false
        }

        // setup
        var meta = getMainApplication(this).metaResponse
        // The meta response normally lives on the application object, set by
        // Launcher.createIntent; when it is gone but saved state exists, the copy written by
        // onSaveInstanceState is restored and put back on the application.
        if (meta == null && bundle != null) {
            meta = BundleCompat.getParcelable(bundle, "KEY_HOME_META", GetMetaResponse::class.java)
            getMainApplication(this).metaResponse = meta
        }

        binding.bannerView.rootLayout.alraVio = false

        // Fills the nine banners. Anniversary and real event take their image from the meta
        // response, and the others use the bundled drawable at the same index. menuBannerDrawables
        // and menuTitleStrings hold eight entries (indices 0 to 7); index 8 is menu_real_event,
        // whose branch reads neither array.
        for (i in 0..8) {
            val now = findViewById<View>(menuViewIds[i]) as FrameLayout
            val now2 = now.findViewById<View>(R.id.name) as TextView
            val now3 = now.findViewById<FrameLayout>(R.id.image_frame)
            menuFrames[i] = now3
            val now4 = now.findViewById<FrameCropImage>(R.id.image)
            when (menuViewIds[i]) {
                R.id.menu_anniversary -> {
                    now4?.listener = AnniversaryListener(now4, this)
                    // Missing anniversary data falls back to a zero move ratio and an empty image
                    // path.
                    now4?.moveRatio = meta?.anniversaryResponse?.moveRatio ?: 0f
                    now4?.imagePath = meta?.anniversaryResponse?.bannerUrl ?: ""
                    now2.setText(menuTitleStrings[i])
                }
                R.id.menu_real_event -> {
                    now4?.listener = RealEventListener(now4, this)
                    now4?.imagePath = meta?.realEventInfo?.bannerImageUrl ?: ""
                    // The real event title comes from the meta text instead of a string resource.
                    now2.text = meta?.realEventInfo?.bannerText ?: ""
                }
                else -> {
                    now4?.setImageResource(menuBannerDrawables[i])
                    now2.setText(menuTitleStrings[i])
                }
            }
            menuImages[i] = now4
            // now4 is asserted non-null here, so every menu view must contain an R.id.image view.
            now.setOnClickListener(MenuClickListener(this, now4!!, now2, meta))
            (now.findViewById<View>(R.id.banner_overlay) as FrameLayout).visibility = View.GONE
        }

        // real event button
        meta?.realEventInfo?.let {
            // The real event button is configured only when the meta response carries real event
            // info; otherwise it keeps its layout defaults.
            val realEventButton = binding.root.findViewById<AssetImageView>(R.id.real_event_button)
            realEventButton.imagePath = it.buttonImageUrl
            realEventButton.listener = AssetVisibilityListener(realEventButton)
            realEventButton.setOnClickListener(ViewActionClickListener(0, this, it))
        }

        // Optional menus are shown only when the meta response has their data; with no meta at
        // all, all five of these are hidden.
        findViewById<View>(R.id.menu_festival).visibility =
            if (meta?.festivalInfo != null) View.VISIBLE else View.GONE
        findViewById<View>(R.id.menu_live).visibility =
            if (meta?.liveStreamInfo != null) View.VISIBLE else View.GONE
        findViewById<View>(R.id.menu_anniversary).visibility =
            if (meta?.anniversaryId != null) View.VISIBLE else View.GONE
        findViewById<View>(R.id.menu_reservation).visibility =
            if (meta?.showReservation == true) View.VISIBLE else View.GONE
        findViewById<View>(R.id.menu_real_event).visibility =
            if (meta?.realEventInfo != null) View.VISIBLE else View.GONE

        val topMenu = findViewById<View>(R.id.top_menu)
        // Sets the menu's top padding to 60% of the scroll view's height, so a 1600 px scroll
        // gives 960 px. If layout is not done yet, the height is read in a one-shot layout
        // listener instead.
        if (ViewCompat.isLaidOut(topMenu) && !topMenu.isLayoutRequested) {
            val topMenuOffset = (binding.scroll.measuredHeight * 0.6f).toInt()
            topMenu.setPadding(
                topMenu.paddingLeft,
                topMenuOffset,
                topMenu.paddingRight,
                topMenu.paddingBottom
            )
        } else {
            topMenu.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int,
                                            right: Int, bottom: Int, oldLeft: Int,
                                            oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first so the padding is applied on the first
                    // layout only and the padding change does not trigger it again.
                    view.removeOnLayoutChangeListener(this)
                    val topMenuOffset = (binding.scroll.measuredHeight * 0.6f).toInt()
                    view.setPadding(
                        view.paddingLeft,
                        topMenuOffset,
                        view.paddingRight,
                        view.paddingBottom
                    )
                }
            })
        }

        pendingWindowFocusLayout = true

        // The companion flag outlives this instance; once onDismiss2 sets it, later instances skip
        // this whole block.
        if (!notificationDialogSkipped) {
            homeNotifications = intent.getParcelableArrayListExtra("KEY_HOME_NOTIFICATION")
            homeNotifications?.let { items ->
                if (HomeNotificationsCacheModel.findFirstUnread(items) != null) {
                    val fragment = HomeNotificationsFragment()
                    val arguments = Bundle()
                    arguments.putParcelableArrayList("KEY_HOME_NOTIFICATION", items)
                    fragment.arguments = arguments
                    replaceFragment(android.R.id.content, this, fragment)
                }
            }
        }

        // start the development service when it is installed
        val packageManager = packageManager
        val intent = Intent()
        intent.setClassName(this, "jp.co.zenvanex.skycompass.development.DevelopmentService")
        // resolveService returns null when no such service component exists, so the foreground
        // service is started only when it is present.
        packageManager.resolveService(intent, 0)?.run { startForegroundService(intent) }

        // Setup click listeners
        binding.photoButton.setOnThrottleClickListener(ClickDispatcher2(this, 1))
        // The photo and push buttons use throttled click listeners; their visibility is set from
        // preferences in onResume.
        binding.pushButton.setOnThrottleClickListener(DispatchClickListener(this, 2))
        binding.root.findViewById<ImageView>(R.id.live_button)
            .setOnClickListener(LiveButtonClickListener(0, this, meta))
    }

    public override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        // Syncs the drawer indicator after state restoration, once the drawer's open state is
        // known.
        mDrawerToggle.syncState()
    }

    override fun onWindowFocusChanged(z: Boolean) {
        super.onWindowFocusChanged(z)
        // Runs once per creation on the first focus change, whether focus is gained or lost; later
        // changes return here.
        if (!pendingWindowFocusLayout) return
        pendingWindowFocusLayout = false
        val dp8 = resources.getDimension(R.dimen.margin_s)

        // size the frames and images from the width of the second menu image
        val anchorImage = menuImages[1]
        // Banners are sized from the second menu image's width on an 8:3 ratio. For an 800 px wide
        // image, cellWidth is 100 and frames become 800 x 300; if margin_s were 16 px, the images
        // inside would become 768 x 268.
        val cellWidth = anchorImage!!.width / 8.0f
        val frameHeight = cellWidth * 3

        for (frame in menuFrames.filterNotNull()) {
            val layoutParams = frame.layoutParams
            layoutParams.height = frameHeight.toInt()
            layoutParams.width = (cellWidth * 8).toInt()
            frame.layoutParams = layoutParams
        }
        for (image in menuImages.filterNotNull()) {
            val layoutParams = image.layoutParams
            layoutParams.height = (frameHeight - dp8 * 2).toInt()
            layoutParams.width = (cellWidth * 8 - dp8 * 2).toInt()
            image.layoutParams = layoutParams
        }
        // The ScrollRestoreListener is attached to the scroll view's global layout events, which
        // fire after the resized banners are laid out.
        binding.scroll.viewTreeObserver.addOnGlobalLayoutListener(
            ScrollRestoreListener(this)
        )
        binding.bannerView.root.visibility = View.VISIBLE

        // The 1 ms delay moves refreshAlraVio out of this focus callback and into a later turn of
        // the main thread.
        lifecycleScope.launch {
            delay(1)
            refreshAlraVio()
        }
    }

    override fun onResume() {
        hasResumed = false
        val userSettings = getMainApplication(this).applicationData.userSettings
        // A stored value of 1 means the exit dialog was showing when onPause last ran (dialogFlag
        // 2 minus 1), so it is brought back; Launcher.createIntent resets the value to 0.
        if (userSettings.store.getInt("home_show_dialog_flg") == 1) {
            lifecycleScope.launch {
                setExitViewCoroutine(this@MainActivity)
            }
        }
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // Both home shortcut buttons default to visible when the setting has never been saved.
        if (sp.getBoolean(resources.getString(R.string.key_setting_photo_icon_at_home), true)) {
            binding.photoButton.visibility = View.VISIBLE
        } else {
            binding.photoButton.visibility = View.GONE
        }
        if (sp.getBoolean(resources.getString(R.string.key_setting_push_icon_at_home), true)) {
            binding.pushButton.visibility = View.VISIBLE
        } else {
            binding.pushButton.visibility = View.GONE
        }
        // live stream
        @Suppress("UNCHECKED_CAST")
        Api.call(MultiplexCallback(26) as Api.Caller<jp.co.zenvanex.skycompass.api.GetLiveStatusResponse>)
            .subscribe(
                LiveButtonVisibilityConsumer(this),
                LiveButtonErrorConsumer(this)
            )
            .addTo(disposable)

        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Drops the live-status subscription and saves dialogFlag as 0 or 1 for onResume to read.
        disposable.clear()
        getMainApplication(this).applicationData.userSettings.store
            .putInt2(dialogFlag - 1, "home_show_dialog_flg")
        // A showing exit dialog is dismissed and removed, so its state survives only in the saved
        // flag, which onResume reads to reopen it.
        val fm = mDialog.activity!!.supportFragmentManager
        val transaction = fm.beginTransaction()
        val df = fm.findFragmentByTag("TAG_EXITAPP") as DialogFragment?
        if (df != null && df.showsDialog) {
            df.onDismiss(df.dialog!!)
            transaction.remove(df)
            transaction.commit()
        }
    }

    override fun onDownMotionEvent() { /* no-op */ }

    override fun onScrollChanged(y: Int, firstScroll: Boolean, dragging: Boolean) {
        // Each scroll step first shifts every banner's crop. It then fades the blurred background
        // in and the character and stamp images out by the same ratio, and tints and fades the
        // toolbar.
        updateMenuImageFrames()
        val alpha = mParallaxScrollViewHelper.toRatio(y.toFloat())

        binding.homeBackgroundBlur.setAlpha(alpha)
        for (imageView in mCharaImageView) {
            imageView.setAlpha(1f - alpha)
        }
        for (imageView in mStampImageView) {
            imageView.setAlpha(1f - alpha)
        }
        binding.toolbar.setBackgroundColor(mParallaxScrollViewHelper.colorForScroll(y))
        ToolbarAlphaController(binding.toolbar).setAlpha(alpha)
    }

    override fun onUpOrCancelMotionEvent(state: ScrollState) { /* no-op */ }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
        // Clears the shared store's listener and the shared holder's bitmap, first creating either
        // singleton when none exists so the clear always has a target.
        var anniversaryStore = AnniversaryStore.instance
        if (anniversaryStore == null) {
            anniversaryStore = AnniversaryStore()
            AnniversaryStore.instance = anniversaryStore
        }
        anniversaryStore.listener = null
        var bitmapHolder = BitmapHolder.instance
        if (bitmapHolder == null) {
            bitmapHolder = BitmapHolder()
            BitmapHolder.instance = bitmapHolder
        }
        bitmapHolder.bitmap = null
    }

    override fun onButtonClick(i: Int) {
        // Any dialog button clears the back stack down to its bottom entry. Button 1 while the
        // exit dialog is up also flags FirstSetupActivity to finish and finishes this activity;
        // the flag then returns to 1.
        popBackStackToBottom(this)
        if (i == 1 && dialogFlag == 2) {
            FirstSetupActivity.shouldFinish = true
            finish()
        }
        dialogFlag = 1
    }

    override fun onDismissed() {
        // Dismissing without a button returns to the normal state.
        dialogFlag = 1
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the meta response so that onCreate can restore it when the application object no
        // longer holds one.
        outState.putParcelable("KEY_HOME_META", getMainApplication(this).metaResponse)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Refreshes regardless of request code or result. This is also what restores the home
        // images that startAlraVio clears.
        refreshAlraVio()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        mDrawerToggle.onConfigurationChanged(configuration)
    }

    override fun onKeyDown(i: Int, keyEvent: KeyEvent): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            // Repeated presses within the cooldown do nothing.
            if (backKeyGuard.isActive()) return false
            backKeyGuard.start()
            // Back first pops a fragment from the back stack; only when the stack is empty does it
            // open the exit dialog and set dialogFlag to 2.
            if (!popBackStackIfNotEmpty(this)) {
                dialogFlag = 2
                mDialog.showExitAppDialog()
            } else {
                dialogFlag = 1
            }
            return false
        }
        return super.onKeyDown(i, keyEvent)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        var z = false
        // The home button toggles the drawer only while the drawer indicator is shown; other items
        // go to the superclass.
        if (menuItem.itemId == android.R.id.home && mDrawerToggle.isDrawerIndicatorEnabled) {
            mDrawerToggle.onOptionsItemSelected(menuItem)
            z = true
        }
        return if (!z) super.onOptionsItemSelected(menuItem) else true
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // swallow touches while the back key guard is active
        return if (backKeyGuard.isActive()) true
        else super.dispatchTouchEvent(motionEvent)
    }

    override fun onDismiss2() {
        // Called when the notifications view closes, so the list set in onCreate must be present.
        // If an unread item remains, a new fragment is shown with the same list; otherwise the
        // companion flag stops later instances from showing it.
        val items = homeNotifications!!
        if (HomeNotificationsCacheModel.findFirstUnread(items) != null) {
            val fragment = HomeNotificationsFragment()
            val arguments = Bundle()
            arguments.putParcelableArrayList("KEY_HOME_NOTIFICATION", homeNotifications!!)
            fragment.arguments = arguments
            replaceFragment(android.R.id.content, this, fragment)
        } else {
            notificationDialogSkipped = true
        }
    }

    fun openWebView(targetUrl: String, title: String) {
        // Opens the page in the in-app web view with back_class 0, then finishes this activity.
        val intent = Intent(applicationContext, SubMenuWebViewActivity::class.java)
        intent.putExtra("back_class", 0)
        intent.putExtra("url", targetUrl)
        intent.putExtra("title", title)
        startActivity(intent)
        this@MainActivity.finish()
    }

    fun updateMenuImageFrames() {
        for (i in 0..8) {
            // The crop position is the scroll progress from 0 at the top to 1 at the bottom. With
            // content 3000 px, viewport 1000 px and scrollY 500, it is 500 / 2000 = 0.25 for all
            // nine banners.
            menuImages[i]!!.setFrame(
                binding.scroll.getCurrentScrollY() /
                    (binding.scroll.getChildAt(0).height - binding.scroll.getHeight()).toFloat()
            )
        }
    }

    fun refreshAlraVio() {
        // Reads customization slot 1; when it holds nothing, the current images are left as they
        // are.
        mAlraVioHelper.loadSlot(1)?.let { home ->
            val charaList = home.characters
            // background settings
            val backgroundPath = home.background.url
            // With a background path, the blur view gets a blurred copy and the main view gets the
            // image itself; without one, both are cleared.
            if (backgroundPath != null) {
                binding.homeBackgroundBlur.loadBlurredImage(25, backgroundPath)
                binding.homeBackgroundImageView.imagePath = backgroundPath
            } else {
                binding.homeBackgroundBlur.setImageBitmap(null)
                binding.homeBackgroundImageView.imagePath = null
            }
            binding.homeBackgroundImageView.customizedErrorImageLayoutParams = (
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // stamp settings
            val stampSettings = home.stamps
            // For each stamp view i, a view beyond the list size is hidden. Otherwise the view
            // takes the list's i-th setting, whatever its sortOrder.
            for (i in 0..1) {
                if (i < stampSettings.size) {
                    val stampImageSetting = stampSettings[i]
                    mStampImageView[i].imagePath = stampImageSetting.getImagePath()
                    mStampImageView[i].setVisibility(View.VISIBLE)
                    mStampImageView[i].setLayout(stampImageSetting)
                } else {
                    mStampImageView[i].setVisibility(View.GONE)
                }
            }

            // chara customize
            for (i in 0..3) {
                // Characters are placed by sortOrder: the inner scan puts the setting whose
                // sortOrder is j onto view j. Two settings with sortOrder 1 and 0 send list[0] to
                // view 1 and list[1] to view 0, and views 2 and 3 are hidden. A sortOrder outside
                // 0 until the list size matches no view.
                if (i < charaList.size) {
                    val charaImageSetting = charaList[i]
                    for (j in charaList.indices) {
                        if (j == charaImageSetting.sortOrder) {
                            val chara = mCharaImageView[j]
                            chara.imagePath = charaImageSetting.getImagePath()
                            chara.setVisibility(View.VISIBLE)
                            chara.setLayout(charaImageSetting)
                        }
                    }

                } else {
                    mCharaImageView[i].setVisibility(View.GONE)
                }
            }
        }
    }

    fun startWithTransition(view: ImageView, textView: TextView, intent: Intent) {
        // Shares the banner image and its title with the next activity under the header and title
        // transition names, then starts it from a coroutine.
        val option = ActivityOptions.makeSceneTransitionAnimation(this,
            Pair.create(view, getString(R.string.transition_header)),
            Pair.create(textView, getString(R.string.transition_title)))
        lifecycleScope.launch { startActivityAnimationCoroutine(this@MainActivity, intent, option) }
    }

    fun startAlraVio() {
        // The cross-fade replaces the default activity animation for the customize screen.
        startActivityForResult(Intent(this, AlraVioMainActivity::class.java), 1)
        overridePendingTransition(R.anim.cross_fade_in, R.anim.cross_fade_out)

        // release the home images once the customize screen is shown
        lifecycleScope.launch {
            // Waits for the customize screen's cross-fade before hiding the images and dropping
            // their bitmaps. refreshAlraVio reloads them when that screen returns a result.
            delay(500)
            for (i in 0..3) {
                mCharaImageView[i].setVisibility(View.GONE)
                mCharaImageView[i].setImageBitmap(null)
            }
            for (i in 0..1) {
                mStampImageView[i].setVisibility(View.GONE)
                mStampImageView[i].setImageBitmap(null)
            }
        }
    }

    fun onClickDevelopment(view: View) {
        // Starts the development screen by class name, so nothing here refers to that class at
        // compile time.
        val intent = Intent()
        intent.setClassName(packageName, "jp.co.zenvanex.skycompass.development.DevelopmentActivity")
        startActivity(intent)
    }

    companion object {
        /**
         * Companion state outlives any one activity instance; onDismiss2 sets it and onCreate
         * reads it.
         */
        var notificationDialogSkipped: Boolean = false

        val charaViewIds = intArrayOf(
            R.id.home_chara_image_view1,
            R.id.home_chara_image_view2,
            R.id.home_chara_image_view3,
            R.id.home_chara_image_view4
        )

        val stampViewIds = intArrayOf(
            R.id.home_stamp_1,
            R.id.home_stamp_2
        )

        /**
         * The order fixes each banner's index: index 1 (menu_schedule) is the sizing anchor in
         * onWindowFocusChanged, and indices 0 to 7 line up with menuBannerDrawables and
         * menuTitleStrings.
         */
        val menuViewIds = intArrayOf(
            R.id.menu_anniversary,
            R.id.menu_schedule,
            R.id.menu_music,
            R.id.menu_archive,
            R.id.menu_check_in,
            R.id.menu_reservation,
            R.id.menu_festival,
            R.id.menu_live,
            R.id.menu_real_event
        )

        /**
         * Eight entries; menu_real_event at index 8 has none, because its banner comes from the
         * meta response.
         */
        val menuBannerDrawables = intArrayOf(
            R.drawable.bnr_anniversary,
            R.drawable.bnr_menu_001,
            R.drawable.bnr_menu_004,
            R.drawable.bnr_menu_005,
            R.drawable.bnr_menu_003,
            R.drawable.bnr_menu_014,
            R.drawable.bnr_menu_013,
            R.drawable.bnr_menu_015
        )

        val menuTitleStrings = intArrayOf(
            R.string.header_title_anniversary,
            R.string.header_title_schedule,
            R.string.header_title_music,
            R.string.header_title_archive,
            R.string.header_title_check_in,
            R.string.header_title_reservation,
            R.string.header_title_festival,
            R.string.header_title_live
        )
    }

    object Launcher {
        @JvmStatic
        fun createIntent(activity: AppCompatActivity, metaResponse: GetMetaResponse): Intent {
            // Resets the saved exit-dialog flag to 0 so a fresh home screen does not reopen the
            // exit view, and stores the meta response on the application, where onCreate reads it;
            // only the notification list travels in the intent.
            val app = activity.application as MainApplication
            val userSettings = app.applicationData.userSettings
            userSettings.store.putInt2(0, "home_show_dialog_flg")
            val intent = Intent(activity, MainActivity::class.java)
            intent.putParcelableArrayListExtra("KEY_HOME_NOTIFICATION",
                metaResponse.homeNotificationInfoList)
            (activity.application as MainApplication).metaResponse = metaResponse
            return intent
        }
    }
}
