/*
 * Hosts a month-paged schedule view: a ViewPager backed by MonthPagerAdapter opens on page 11, and
 * each page's ScheduleFragment calls back through the host interfaces for server time, category
 * filters and the current fragment. The category filter map is read from the settings store in
 * onCreate, with defaults written if absent, and shared by reference as refineMap. The state field
 * records whether a shared-element enter transition ran or the activity was restarted.
 * showTutorial is then called from the transition's end, from onStart after a restart, or from
 * onSchedulesLoaded when no transition was seen. Edit screens return through onActivityResult with
 * the months to reload, and every reload disposable goes into one CompositeDisposable that is
 * cleared on pause.
 */
package jp.co.zenvanex.skycompass.schedule

import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.schedule.CancelAllClickListener
import app.schedule.MonthPagerAdapter
import app.schedule.SchedulePageListener
import app.schedule.SnackbarDismissCallback
import app.livestream.epoxy.ActivityUtils
import app.dialog.HomeTutorialFragment
import app.dialog.SnackbarFactory
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Calendar
import java.util.TimeZone
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity
import jp.co.zenvanex.skycompass.widget.WeekdayFlagSet
import app.dialog2.ClickDispatcher
import app.location.ScrollListener
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

class ScheduleActivity : AppCompatActivity(), TodayScheduleDialog.ScheduleHost, ScheduleRefineDialogFragment.RefineDialogListener, ScheduleCoopDialogFragment.CoopDialogListener, ScheduleFragment.ScheduleHost, ScrollListener, HomeTutorialFragment.OnTutorialFinishListener, ScheduleSelectDialogFragment.PrivacyListener {
    /**
     * Assigned in onCreate; every method that reads currentItem or the pager id needs onCreate to
     * have run first.
     */
    lateinit var mViewPager: ViewPager
    private lateinit var mSchedulePagerAdapter: MonthPagerAdapter

    private var toolbar: Toolbar? = null
    private lateinit var mFrameLayout: FrameLayout

    /**
     * Holds the loads started by reloadMonths and onScheduleEdited; onPause clears it, which
     * disposes them but leaves the container usable for loads after resume.
     */
    override val disposables = CompositeDisposable()

    /**
     * Each fragment passed to onOffline is appended here, so a fragment that reports offline twice
     * appears twice.
     */
    val fragments = ArrayList<ScheduleFragment>()
    /**
     * Holds one of the STATE_ constants from the companion and starts at STATE_NONE (0);
     * onSchedulesLoaded, onPause and onStart branch on it.
     */
    var state = 0
    /**
     * Replaced in onCreate by the stored filter's categoryEnabled map, so changes made through
     * getCategoryFilters mutate that stored object.
     */
    var refineMap: MutableMap<String, Boolean> = LinkedHashMap()
    /**
     * Server time taken from onScheduleSelected; it survives recreation through the "Nowtime" key
     * in onSaveInstanceState and onRestoreInstanceState.
     */
    var nowTime: Long = 0L
    /**
     * Fragments can ask before the adapter is attached; this stays false until onCreate sets
     * isPagerReady after setAdapter.
     */
    override fun shouldLoad(): Boolean {
        return isPagerReady
    }

    override fun onExecute() {
        startActivity(
            Intent(
                this@ScheduleActivity,
                ConnectWebViewActivity::class.java
            )
        )
    }

    var isPagerReady = false

    /**
     * A non-private choice made while settings has no game user id opens the coop dialog instead,
     * at most once because of the tag check. Otherwise the private or share edit activity starts
     * with request code 1, and its result comes back through onActivityResult.
     */
    override fun onPrivacySelected(isPrivate: Boolean) {
        if (!(isPrivate || ActivityUtils.getMainApplication(this).applicationData
                .settings.hasGameUserId())
        ) {
            if (supportFragmentManager.findFragmentByTag("ScheduleCoopDialogFragment") == null) {
                val dialog = ScheduleCoopDialogFragment()
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppToolbarTheme)
                dialog.isCancelable = true
                dialog.showDialog(supportFragmentManager)
            }
        } else {
            val intent = Intent(
                applicationContext,
                if (isPrivate) {
                    SchedulePrivateEditActivity::class.java
                } else {
                    ScheduleShareEditActivity::class.java
                }
            )
            intent.putExtra("private", isPrivate)
            startActivityForResult(intent, 1)
        }
    }

    override fun showSelectedSchedule() {
        // Does nothing while a dialog with this tag exists or when no current fragment is found.
        // Otherwise the dialog receives that fragment's schedules and month.
        if (supportFragmentManager.findFragmentByTag("ScheduleDialogFragment") == null) {
            val mDialogFragment = TodayScheduleDialog()
            mDialogFragment.isCancelable = true
            getFragment()?.let {
                mDialogFragment.scheduleMap = it.schedules
                mDialogFragment.lastWeekIndex = it.month
                mDialogFragment.showSafely(supportFragmentManager)
            }
        }
    }

    override fun onScheduleSelected(serverTime: Long) {
        nowTime = serverTime
    }

    /**
     * Records the fragment and shows a retry snackbar; the retry click and the dismissal are
     * handled by CancelAllClickListener and SnackbarDismissCallback, both given this activity.
     */
    override fun onOffline(fragment: ScheduleFragment) {
        fragments.add(fragment)

        fragment.formatYearMonth

        val layout: View = findViewById<View>(android.R.id.content)
        val snackBar = SnackbarFactory.makeSnackbar(null, layout)
        snackBar.setAction(R.string.label_retry, CancelAllClickListener(this))
        snackBar.setCallback(SnackbarDismissCallback(this))
        snackBar.show()
    }

    /**
     * 重新加载指定月份的日程表
     */
    fun reloadMonths(list: ArrayList<String>?) {

        // A null list reloads only the page currently shown, through onScheduleEdited; months with
        // no entry in fragmentsByKey are skipped.
        if (list != null) {
            for (month in list) {
                val f = mSchedulePagerAdapter.fragmentsByKey.get(month) as ScheduleFragment?
                if (f != null) {
                    f.formatYearMonth
                    val d = f.loadSchedules()
                    disposables.add(d)
                }
            }
        } else {
            onScheduleEdited()
        }
    }

    override fun getServerTime(): Long {
        return nowTime
    }

    /**
     * Returns the fragment the pager currently shows, looked up by the pager adapter's tag.
     */
    override fun getFragment(): ScheduleFragment? {
        // The tag is "android:switcher:" plus pager id, ':' and position, so position 11 on a
        // pager with id 42 gives android:switcher:42:11; null comes back when no fragment with
        // that tag is attached.
        return supportFragmentManager.findFragmentByTag("android:switcher:" + mViewPager.id + ':' + mViewPager.currentItem) as ScheduleFragment?
    }

    override fun onSchedulesLoaded() {
        // Marks that a load has already happened, so a later showTutorial reveals the pager
        // without loading again; the tutorial is shown here only when no transition state was
        // recorded.
        isResumedFromTransition = true
        if (state == STATE_NONE) {
            showTutorial()
        }
    }

    override fun onTutorialFinished() {
        val preferences = ActivityUtils.getMainApplication(this).applicationData
        val settings = ActivityUtils.getMainApplication(this).applicationData.settings
        // getObject falls back to a new WeekdayFlagSet; the updated set is written back with
        // putSecure, so showTutorial sees flag 6 set from then on.
        val flags = (settings.store.getObject("tutorial_flags", WeekdayFlagSet(), this) as WeekdayFlagSet?)!!
        // Flag 6 marks the schedule tutorial as seen
        flags.setDayFlag(6, true)
        preferences.settings.store.putSecure("tutorial_flags", flags, this)

        mViewPager.setVisibility(View.VISIBLE)
    }

    override fun getScheduleSource(): MonthPagerAdapter {
        return mSchedulePagerAdapter
    }

    override fun getCategoryFilters(): MutableMap<String, Boolean> {
        return refineMap
    }

    /**
     * Reloads only the visible page; a null fragment means nothing is loaded.
     */
    override fun onScheduleEdited() {
        val fragment = getFragment()
        if (fragment != null) {
            val d = fragment.loadSchedules()
            disposables.add(d)
        }
    }

    /**
     * Shows the current page's month and year in the toolbar; month is stored zero-based, so a
     * month of 0 displays "1".
     */
    fun updateToolbarDate() {
        val schedule = mSchedulePagerAdapter.getItem(
            mViewPager.currentItem
        ) as ScheduleFragment

        val valueOf = (schedule.month + 1).toString()
        val dialogButtons = findViewById<View>(R.id.toolbar_month) as TextView
        dialogButtons.text = valueOf

        val valueOf1 = schedule.year.toString()
        val textView = findViewById<View>(R.id.toolbar_year) as TextView
        textView.text = valueOf1

        // Today's day comes from a Tokyo-zone calendar, independent of the page being shown.
        val calendar =
            Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
        val todayText =
            (findViewById<View>(R.id.textViewToday) as TextView)
        // Day of the month
        todayText.text = calendar[5].toString()
    }

    override fun onScrollChanged(state: Int, depart: Boolean, feedback: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only resultCode is checked, never requestCode. RESULT_OK (-1) and 1, 2, 3, 5, 6 reload
        // months when EditScheduleFlag is true; 4 and 7 do the same and also dismiss the today
        // dialog. In these cases data and its extras must be non-null.
        when (resultCode) {
            RESULT_OK, 1, 2, 3, 5, 6 -> {
                val EditData = data!!.getExtras()
                if (java.lang.Boolean.valueOf(EditData!!.getBoolean("EditScheduleFlag"))) {
                    reloadMonths(EditData.getStringArrayList("RequestMonth"))
                }
            }
            4, 7 -> {
                val EditData = data!!.getExtras()
                if (java.lang.Boolean.valueOf(EditData!!.getBoolean("EditScheduleFlag"))) {
                    reloadMonths(EditData.getStringArrayList("RequestMonth"))
                }

                val todayDialog =
                    supportFragmentManager.findFragmentByTag("ScheduleDialogFragment") as TodayScheduleDialog?
                todayDialog?.dismiss()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_schedule_viewpager)

        mViewPager = findViewById(R.id.viewPager)

        toolbar = findViewById(R.id.tool_bar)
        mFrameLayout = findViewById(R.id.todayFrameLayout)

        val manager = ActivityUtils.getMainApplication(this).applicationData.settings

        // When nothing is stored yet, the defaults are saved at once, so later launches read the
        // same map.
        var scheduleCateFilter =
            manager.store.getSecure("schedule_data", this) as ScheduleCategoryFilter?
        if (scheduleCateFilter == null) {
            scheduleCateFilter = ScheduleCategoryFilter()
            scheduleCateFilter.categoryEnabled = scheduleCateFilter.defaultCategories
            manager.store.putSecure("schedule_data", scheduleCateFilter, this)
        }
        refineMap = scheduleCateFilter.categoryEnabled

        ActivityUtils.setupToolbar(this)

        // isPagerReady is false while the adapter is attached, so shouldLoad answers false until
        // setAdapter has returned.
        isPagerReady = false
        mSchedulePagerAdapter = MonthPagerAdapter(supportFragmentManager)

        mViewPager.setAdapter(mSchedulePagerAdapter)
        isPagerReady = true
        // Opens on page 11; an offscreen limit of 2 keeps up to two pages on each side of it
        // alive.
        mViewPager.setCurrentItem(11)
        mViewPager.setOffscreenPageLimit(2)
        mViewPager.addOnPageChangeListener(SchedulePageListener(this))

        mFrameLayout.setOnClickListener(ClickDispatcher(this, 10))
        // Runs after setCurrentItem so the toolbar shows the month of page 11.
        updateToolbarDate()

        // With saved state no enter transition is expected, so the tutorial check runs at once;
        // otherwise it waits for the transition to end.
        if (savedInstanceState != null) {
            showTutorial()
        } else {
            // Keep the pager hidden while the shared element enters
            getWindow().getSharedElementEnterTransition().addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    state = STATE_TRANSITION_HAS_FINISHED
                    // Removes itself so the tutorial check runs only once per transition.
                    getWindow().getSharedElementEnterTransition().removeListener(this)
                    showTutorial()
                }

                override fun onTransitionStart(transition: Transition) {
                    state = STATE_TRANSITION_RUNNING
                    mViewPager.setVisibility(View.INVISIBLE)
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.schedule_menu, menu)
        // Clears the title; month and year go into toolbar_month and toolbar_year instead, through
        // updateToolbarDate.
        toolbar!!.title = ""
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the items handled here; other items return the superclass's answer.
        var goHome = true

        val id = item.getItemId()
        if (id == R.id.action_edit) {
            if (supportFragmentManager.findFragmentByTag("ScheduleSelectDialogFragment") == null) {
                val mDialogFragment = ScheduleSelectDialogFragment()
                mDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppToolbarTheme)
                mDialogFragment.isCancelable = true

                mDialogFragment.showOnce(supportFragmentManager)
            }
        } else if (id == R.id.action_refine) {
            val anchorItem = findViewById<View>(R.id.action_refine)
            if ((supportFragmentManager.findFragmentByTag("ScheduleRefineDialogFragment") as ScheduleRefineDialogFragment?) == null) {
                val refineDialog = ScheduleRefineDialogFragment().also {
                    it.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppToolbarTheme)
                    it.isCancelable = true
                    it.anchorView = anchorItem
                }

                refineDialog.showRefineDialog(supportFragmentManager)
            }
        } else if (id == android.R.id.home) {
            // The home button pops the fragment back stack when it has entries and leaves through
            // onBackPressed only when it is empty.
            if (supportFragmentManager.backStackEntryCount != 0) {
                supportFragmentManager.popBackStack()
            } else {
                onBackPressed()
            }
        } else {
            goHome = super.onOptionsItemSelected(item)
        }

        return goHome
    }

    override fun onBackPressed() {
        // Hides the toolbar and header before the superclass finishes or pops.
        findViewById<View>(R.id.tool_bar).setVisibility(View.GONE)
        findViewById<View>(R.id.header).setVisibility(View.GONE)
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // If no transition state was recorded by now, moving to finished stops a later
        // onSchedulesLoaded from showing the tutorial.
        disposables.clear()
        if (state == STATE_NONE)
            state = STATE_TRANSITION_HAS_FINISHED
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        nowTime = savedInstanceState.getLong("Nowtime")
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("Nowtime", nowTime)
        // Marks a restart, so the next onStart runs showTutorial again.
        state = STATE_RESTARTED
    }

    override fun onStart() {
        super.onStart()
        if (state == STATE_RESTARTED) {
            showTutorial()
        }
    }

    /**
     * Set by onSchedulesLoaded; when true, showTutorial reveals the pager without calling
     * onScheduleEdited.
     */
    var isResumedFromTransition = false

    /**
     * Shows the schedule tutorial until it has been seen; afterwards reveals the pager.
     */
    fun showTutorial() {
        val settings = ActivityUtils.getMainApplication(this).applicationData.settings
        val flags = (settings.store.getObject("tutorial_flags", WeekdayFlagSet(), this) as WeekdayFlagSet?)!!
        // An unset flag 6 shows the tutorial fragment, only if one with this tag is not already
        // present.
        if (!flags.dayFlags[6]) {
            if (supportFragmentManager.findFragmentByTag("TutorialFragment") == null) {
                val args = bundleOf("type" to 6, "type" to 6)
                val t = HomeTutorialFragment()
                t.setArguments(args)
                // launchWhenResumed waits for the lifecycle to reach RESUMED before committing the
                // replace into fragment_view.
                lifecycleScope.launchWhenResumed {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_view, t, "TutorialFragment")
                        .commit()
                }
            }
        } else {
            // Tutorial already seen: the pager is revealed and, unless a load already happened,
            // the current page is loaded.
            mViewPager.setVisibility(View.VISIBLE)
            if (!isResumedFromTransition)
                onScheduleEdited()
        }
    }
    companion object {
        private val STATE_NONE = 0
        private val STATE_TRANSITION_RUNNING = 1
        private val STATE_TRANSITION_HAS_FINISHED = 2
        private val STATE_RESTARTED = 3

        @JvmField
        val REQUEST_CODE_NONE = 0
    }
}
