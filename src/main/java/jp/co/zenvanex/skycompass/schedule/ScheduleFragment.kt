/*
 * Shows one month of schedules as a list of week rows in a calendar grid, with the year and
 * zero-based month read from the fragment arguments. After the view is created, the host decides
 * whether loadSchedules runs. That method calls the API, stores the weeks in a map keyed by
 * "yyyy-weekN" strings, and builds a CalendarGridAdapter with one entry per week of the month. The
 * host is resolved on attach and cleared on detach; it receives selection, edit, offline and
 * load-finished callbacks and owns the request's disposable. Failed and empty responses fall back
 * to a blank grid with the same number of weeks.
 */
package jp.co.zenvanex.skycompass.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.schedule.CalendarGridAdapter
import app.schedule.MonthGroupParams
import app.schedule.ScheduleLoadAction
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import app.dialog.PopupArgs
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog
import app.ui.DispatchingListener
import app.livestream.epoxy.findListener
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class ScheduleFragment : Fragment(), ObservableScrollViewCallbacks, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    // region Fields.
    var firstVisibleItem: Int = 0
    var lastVisibleItem: Int = 0
    private var adapter: CalendarGridAdapter? = null
    private var progressBar: FrameLayout? = null
    /** スケジュールデータ */
    var schedules: HashMap<String, ScheduleList?>? = null
    lateinit var listView: ObservableListView
    /**
     * Zero-based, as Calendar.MONTH expects; formatYearMonth adds 1, so Year 2024 and Month 0 give
     * "202401".
     */
    val month: Int
        get() = requireArguments().getInt("Month")

    val year: Int
        get() = requireArguments().getInt("Year")

    // region Private properties.
    val formatYearMonth: String
        get() = String.format(Locale.US, "%04d%02d", year, month + 1)
    /**
     * Set in onAttach and nulled in onDetach; the many host!! calls assume the fragment is still
     * attached when they run.
     */
    private var host: ScheduleHost? = null

    /**
     * Set in onAttach; used to build the adapter and the error popup arguments.
     */
    protected lateinit var mContext: Context

    // endregion
    // region Implements ObservableScrollViewCallbacks.
    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
    }

    override fun onDownMotionEvent() {
    }

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {
    }

    // endregion
    // region Lifecycle events (Fragment class).
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the low 16 bits are compared, so a request code with higher bits set still matches
        // request 1.
        if ((requestCode and 0xFFFF) == 1) {
            // Both result codes count as success; the extras must then be present, since the !!
            // throws on null.
            if (resultCode == android.app.Activity.RESULT_OK || resultCode == android.app.Activity.RESULT_FIRST_USER) {
                val extra = data?.extras

                // スケジュールを編集した.
                if (extra!!.getBoolean("EditScheduleFlag")) {
                    host!!.onScheduleEdited()
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        host = findListener(context, ScheduleHost::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.schedule_main, container, false)
        view.animation = null

        // The list gets three listeners: the observable scroll callbacks (all empty here), item
        // clicks and scroll position tracking.
        listView = view.findViewById<View>(R.id.scheList) as ObservableListView
        listView.setScrollViewCallbacks(this)
        listView.onItemClickListener = this
        listView.setOnScrollListener(this)

        progressBar = view.findViewById<View>(R.id.progressBar) as FrameLayout

        // Requires the Year and Month arguments.
        formatYearMonth

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The scroll callbacks are detached when the view goes, while the lateinit listView still
        // points at the old view.
        listView.setScrollViewCallbacks(null)
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toString()

        // The returned Disposable goes into the host's CompositeDisposable, so the host decides
        // when an in-flight load is cancelled.
        if (host!!.shouldLoad()) {
            host!!.disposables.add(loadSchedules())
        }
    }

    // endregion
    // region Implements OnItemClickListener.
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Only rows tagged with a Long count as a schedule pick; the id is passed to the host
        // before it is asked to show the selection.
        if (view.tag == null) return

        // 曜日カレンダーを押したか判定.
        if (view.tag is Long) {
            host!!.onScheduleSelected(view.tag as Long)
            host!!.showSelectedSchedule()
        }
    }

    // endregion
    // region Private functions.
    fun loadSchedules(): Disposable {
        // The handlers below use these captured locals, but the year-boundary block and the week
        // loop read the arguments again.
        val year = year
        val month = month
        val grp = MonthGroupParams(String.format(Locale.US, "%04d%02d", year, month + 1))
        // The spinner is hidden again by the success handler, the error handler or cancel().
        progressBar?.visibility = View.VISIBLE
        // Three handlers are passed to subscribe: the response consumer, the error consumer and
        // ScheduleLoadAction built from this fragment.
        return Api.call(DispatchingListener(grp, 4)).subscribe(Consumer<ApiResponse<*>> { response ->
            progressBar?.visibility = View.GONE

            // オフライン判定.
            if (response.headers.isOffline) {
                // An offline header is reported to the host, but the body is still processed
                // below.
                host!!.onOffline(this@ScheduleFragment)
            }

            // スケジュールデータが空かチェック.
            schedules = HashMap()
            // A null and an empty schedule map both give a blank grid that still shows the
            // response's holidays.
            if ((response.body as ScheduleListResponse).schedules == null) {
                setupEmptyCalendar(year, month, (response.body as ScheduleListResponse).holidays)
            } else if ((response.body as ScheduleListResponse).schedules!!.isEmpty()) {
                setupEmptyCalendar(year, month, (response.body as ScheduleListResponse).holidays)
            } else {
                String.format(Locale.US, "%04d%02d : Ok", year, month + 1)

                // スケジュールデータを加工.
                // マップにデータを放り込む.
                val sList = (response.body as ScheduleListResponse).schedules as MutableMap<String, ScheduleList?>?
                if (sList != null) {
                    // g is the freshly created schedules map; the response map is patched first
                    // and then copied into it.
                    val g = schedules!!
                    // In December, if the last day falls in week 1 of the next year, the final
                    // December week key is copied to next year's week 1. For example, with
                    // Sunday-first weeks, December 2024 starts in week 49 and spans 5 weeks, so
                    // "2024-week53" is copied to "2025-week1".
                    if (this.month == 11) {
                        // 12月.
                        val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
                        cal[Calendar.YEAR] = this.year
                        cal[Calendar.MONTH] = this.month
                        cal[Calendar.DAY_OF_MONTH] = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                        if (cal[Calendar.WEEK_OF_YEAR] == 1) {
                            val n = cal.getActualMaximum(Calendar.WEEK_OF_MONTH)
                            cal[Calendar.DAY_OF_MONTH] = 1
                            val key = String.format(Locale.JAPAN, "%04d-week%d", this.year, cal[Calendar.WEEK_OF_YEAR] + n - 1)
                            val key2 = String.format(Locale.JAPAN, "%04d-week%d", this.year + 1, 1)
                            if (sList.containsKey(key)) {
                                sList[key2] = sList[key]
                            }
                        }
                    } else if (this.month == 0) {
                        // 1月.
                        val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
                        cal[Calendar.YEAR] = this.year - 1
                        cal[Calendar.MONTH] = 11
                        cal[Calendar.DAY_OF_MONTH] = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                        if (cal[Calendar.WEEK_OF_YEAR] == 1) {
                            val n = cal.getActualMaximum(Calendar.WEEK_OF_MONTH)
                            cal[Calendar.DAY_OF_MONTH] = 1
                            val key = String.format(Locale.JAPAN, "%04d-week%d", this.year - 1, cal[Calendar.WEEK_OF_YEAR] + n - 1)
                            val key2 = String.format(Locale.JAPAN, "%04d-week%d", this.year, 1)
                            if (sList.containsKey(key2)) {
                                sList[key] = sList[key2]
                            }
                        }
                    }
                    g.putAll(sList)
                }

                // スケジュールのリストを生成.
                val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
                cal[Calendar.YEAR] = requireArguments().getInt("Year")
                cal[Calendar.MONTH] = requireArguments().getInt("Month")
                cal[Calendar.DAY_OF_MONTH] = 1
                // Keys use the calendar year and the week of the 1st, plus the row index. A month
                // spanning 5 weeks from week 9 looks up week9 to week13, and missing keys add null
                // rows.
                val baseYear = cal[Calendar.YEAR]
                val baseWeek = cal[Calendar.WEEK_OF_YEAR]
                val maxWeek = cal.getActualMaximum(Calendar.WEEK_OF_MONTH)
                val data = ArrayList<ScheduleList?>()

                for (i in 0 until maxWeek) {
                    val key = String.format(Locale.JAPAN, "%04d-week%d", baseYear, baseWeek + i)
                    data.add(schedules!!.get(key))
                }
                val stList = CalendarGridAdapter.categoryIcons
                adapter = CalendarGridAdapter(mContext, data, (response.body as ScheduleListResponse).holidays, year, month)
                listView.adapter = adapter
            }

            // 表示中のダイアログがあれば、データを更新.
            val df = requireFragmentManager().findFragmentByTag("ScheduleDialogFragment") as TodayScheduleDialog?
            if (df != null) {
                val monthKey = String.format(Locale.US, "%04d%02d", year, month + 1)
                if (df.monthKey == monthKey) {
                    df.scheduleMap = host?.getFragment()?.schedules
                    df.lastWeekIndex = month
                    df.populateTodayList()
                    df.adapter!!.notifyDataSetChanged()
                }
            }
            // Runs for every successful response, empty ones included; the error path never calls
            // it.
            host?.onSchedulesLoaded()
        }, Consumer<Throwable> { e ->
            setupEmptyCalendar(year, month, null)
            if (e is ApiException) {
                val apiException = e
                if (apiException.isNeedTransition) {
                    apiException.openErrorActivity(activity)
                } else if (apiException.isOffline) {
                    host!!.onOffline(this@ScheduleFragment)
                } else if (requireActivity().supportFragmentManager.findFragmentByTag("error dialog") == null) {
                    val args = PopupArgs(mContext.applicationContext)
                    args.setMessageText(e.message)
                    args.setButtonTitleRes(0, R.string.label_ok)
                    val dialog = ErrorPopupDialog.Factory.newInstance(args, 0, true)
                    dialog.show(requireFragmentManager(), "error dialog")
                }
            }
            // Every error is logged, including those that are not an ApiException.
            CrashLogger.logWithCauses(ScheduleFragment::class.java, e)
            progressBar?.visibility = View.GONE
        }, ScheduleLoadAction(this))
    }

    /** Ends the page's pending load state: the spinner goes away until the next load. */
    fun cancel() {
        // Only hides the spinner; the request itself is neither disposed nor unsubscribed here.
        progressBar?.visibility = View.GONE
    }

    /**
     * Fills one empty ScheduleList per week so the grid keeps the month's shape. February 2026
     * starts on a Sunday and has 28 days, so with Sunday-first weeks it gets 4 rows.
     */
    private fun setupEmptyCalendar(year: Int, month: Int, holidays: List<String>?) {
        val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = month
        cal[Calendar.DAY_OF_MONTH] = 1
        val maxWeek = cal.getActualMaximum(Calendar.WEEK_OF_MONTH)
        val data = ArrayList<ScheduleList?>()
        for (i in 0 until maxWeek) {
            data.add(ScheduleList())
        }

        // スケジュールの各日のリストを生成.
        val stList = CalendarGridAdapter.categoryIcons
        adapter = CalendarGridAdapter(mContext, data, holidays, year, month)
        listView.adapter = adapter
    }

    // endregion
    // region Implements OnScrollListener.
    override fun onScroll(view: AbsListView, fVisible: Int, visibleCount: Int, totalCount: Int) {
        // The callback's own arguments are ignored; positions come straight from the list view.
        firstVisibleItem = listView.firstVisiblePosition
        lastVisibleItem = listView.lastVisiblePosition
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

    // endregion
    interface ScheduleHost {
        /**
         * Implemented by whatever findListener returns for the attaching context; it gates loading
         * and receives selection, edit, offline and load events.
         */
        fun shouldLoad(): Boolean
        fun showSelectedSchedule()
        fun onScheduleSelected(id:Long)
        fun onOffline(fragment: ScheduleFragment)
        fun onScheduleEdited()
        fun getFragment(): ScheduleFragment?
        fun onSchedulesLoaded()
        /**
         * Holds the load subscriptions added in onViewCreated.
         */
        val disposables: CompositeDisposable
    }

    companion object {
        // region Constants.
        const val ZERO = 0
    }
}
