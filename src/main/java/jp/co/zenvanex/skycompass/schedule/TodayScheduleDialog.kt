/*
 * Shows a dialog listing the schedule entries that overlap the current day, using a server time
 * from the hosting ScheduleHost and week-keyed schedules held in scheduleMap. onAttach takes the
 * host and time, and onCreate restores the map and time from saved state. onCreateView calls
 * populateTodayList to fill matchedSchedules before giving that list to the adapter, then caps the
 * list height after the first layout. showSafely, onResume and onDestroy share a class-wide
 * isShowing flag under lock, so a second showSafely call is ignored between a show and the resume
 * that follows it. dismiss waits until the dialog is resumed.
 */
package jp.co.zenvanex.skycompass.schedule

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.c1_2
import androidx.fragment.app.DialogFragment as SupportDialogFragment
import androidx.fragment.app.FragmentManager
import app.livestream.epoxy.findListener
import app.schedule.DateComparator
import app.schedule.ScheduleItemClickListener
import app.schedule.ScheduleTodayAdapter
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.livestream.LayoutListener
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

class TodayScheduleDialog : SupportDialogFragment(), Serializable {
  private var host: ScheduleHost? = null
  var adapter: ScheduleTodayAdapter? = null
  lateinit var layoutView: View
  lateinit var todayListView: ListView
  var progressBar: ProgressBar? = null

  val matchedSchedules = ArrayList<ScheduleData>()
  /**
   * Schedules keyed by "%04d-week%d" strings. When this is null, populateTodayList leaves the list
   * empty.
   */
  var scheduleMap: MutableMap<String, ScheduleList?>? = null
  /**
   * Year and one-based month of nowTime in Tokyo time as "%04d%02d", written by populateTodayList.
   */
  var monthKey: String? = null
  /**
   * Only the values 11 and 0 change the week lookup, and both only when the Tokyo month is
   * December and WEEK_OF_YEAR is 1. The default -1 uses the week as computed.
   */
  var lastWeekIndex: Int = -1
  var nowTime: Long = 0
  /**
   * Set when dismiss arrives while the fragment is not resumed; onResume replays the dismiss.
   */
  val pendingDismiss = AtomicBoolean(false)
  // Set while this instance holds the flag and has not yet resumed.
  private var pendingResume = false

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val dialog = dialog
    val windowParams = dialog!!.window!!.attributes
    val metrics = resources.displayMetrics
    // The window exists only once the dialog has been created, which is why this is done here. Its
    // width becomes 90% of the screen width, e.g. 1080 px gives 972 px.
    windowParams.width = (metrics.widthPixels * 0.9).toInt()
    dialog.window!!.attributes = windowParams
  }

  override fun dismiss() {
    if (isResumed) {
      pendingDismiss.set(false)
      super.dismiss()
    } else {
      pendingDismiss.set(true)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
  
    host = findListener(context, ScheduleHost::class.java)
    // onAttach runs before onCreate, so when state is being restored, the saved "Nowtime" value
    // replaces this one.
    nowTime = host!!.getServerTime()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (savedInstanceState != null) {
      scheduleMap = HashMap()

      // Only ScheduleList values become map entries. The "Nowtime" long and null values fail the
      // type check and are dropped.
      for (key in savedInstanceState.keySet()) {
        if (savedInstanceState.get(key) is ScheduleList) {
          scheduleMap!![key] = savedInstanceState.get(key) as ScheduleList
        }
      }
      nowTime = savedInstanceState.getLong("Nowtime")
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // A window feature has to be requested before content is set, so it is done while creating the
    // dialog.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setCanceledOnTouchOutside(true)

    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    layoutView = inflater.inflate(R.layout.schedule_today_display, null, false)

    val dialogView = layoutView.findViewById<View>(R.id.dialog) as LinearLayout
    progressBar = layoutView.findViewById<View>(R.id.progressBar) as ProgressBar
    todayListView = layoutView.findViewById<View>(R.id.todayList) as ListView
    val listener = ScheduleItemClickListener(this)
    todayListView.onItemClickListener = listener
    // progressBar must already be assigned here because populateTodayList dereferences it with !!.
    // Filling the list before the adapter is built means the adapter starts with the matches.
    populateTodayList()

    val emptyElement = layoutView.findViewById<View>(R.id.emptyElement)
    todayListView.emptyView = emptyElement
    adapter = ScheduleTodayAdapter(requireActivity(), matchedSchedules)
    todayListView.adapter = adapter
    todayListView.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, 1))

    layoutView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

    val todayText = layoutView.findViewById<View>(R.id.todayText) as TextView
    val jstTimeZone = TimeZone.getTimeZone("Asia/Tokyo")
    val simpleDateFormat = SimpleDateFormat("yyyy.M.d E", Locale.US)
    simpleDateFormat.timeZone = jstTimeZone
    // Header shows the Tokyo date as "yyyy.M.d" followed by an English weekday abbreviation.
    todayText.text = simpleDateFormat.format(nowTime)

    return layoutView
  }

  fun populateTodayList() {
    matchedSchedules.clear()
    progressBar!!.visibility = View.VISIBLE
    // Without a map or host, the spinner is hidden and the list stays empty.
    if (scheduleMap == null || host == null) {
      progressBar!!.visibility = View.GONE
      return
    }

    val host = host
    val today = Date(nowTime)
    val start_time = c1_2.w0(today).time
    // end_time is 86,400,000 ms (24 h) after start_time, giving the window the entries are
    // compared against.
    val end_time = c1_2.w0(today).time + 1 * 24 * 60 * 60 * 1000
    val jstCalender = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")).apply {
      // These week rules apply only to jstCalender, which is read just for its year and month.
      // paramWeek comes from jstDate, which uses the default week rules.
      minimalDaysInFirstWeek = 0
      firstDayOfWeek = Calendar.SUNDAY
    }
    jstCalender.timeInMillis = nowTime

    val jstDate = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")).apply{
      timeInMillis = nowTime
    }
    var paramWeek = jstDate.get(Calendar.WEEK_OF_YEAR)
    when {
      lastWeekIndex == 11 -> {
        // In late December, WEEK_OF_YEAR can already read 1. This moves to the 1st of December and
        // adds the month's week count minus one; e.g. week 48 plus 5 weeks minus 1 gives week 52.
        if (jstDate.get(Calendar.MONTH) == 11 && paramWeek == 1) {
          jstDate[Calendar.DATE] = 1
          paramWeek = jstDate.get(Calendar.WEEK_OF_YEAR) + jstDate.getActualMaximum(Calendar.WEEK_OF_MONTH) - 1
        }
      }
      lastWeekIndex == 0 -> {
        if (jstDate.get(Calendar.MONTH) == 11 && paramWeek == 1) {
          // Same adjustment, but it first steps back a year to December 1 of the previous year.
          jstDate[Calendar.YEAR] = jstDate.get(Calendar.YEAR) - 1
          jstDate[Calendar.MONTH] = 11
          jstDate[Calendar.DATE] = 1
          paramWeek = jstDate.get(Calendar.WEEK_OF_YEAR) + jstDate.getActualMaximum(Calendar.WEEK_OF_MONTH) - 1
        }
      }
    }
    val jstDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.JAPAN)
    jstDateFormat.timeZone = TimeZone.getTimeZone("Asia/Tokyo")

    monthKey = String.format(Locale.US, "%04d%02d", jstCalender[Calendar.YEAR], jstCalender[Calendar.MONTH] + 1)
    // The year in the key comes from jstCalender, not from jstDate, so stepping the year back in
    // the branch above leaves the key's year unchanged.
    val jstSimpleKey = String.format(Locale.US, "%04d-week%d", jstCalender[Calendar.YEAR], paramWeek)
    val totalSchedule = scheduleMap!![jstSimpleKey]
    if (totalSchedule != null) {
      val filterMap = host!!.getCategoryFilters()
      val resources = requireActivity().resources
      val categoryArray = resources.getStringArray(R.array.schedule_category_array)
      // Categories are visited in the order of the resource array, so matches come out grouped by
      // that order. A name not handled in the when leaves scheduleList null, and that category is
      // skipped.
      for (elem in categoryArray) {
        var scheduleList: List<ScheduleData>? = null
        var isExtra = false
        when (elem) {
          "private" -> {
            scheduleList = totalSchedule.privateSchedules
          }
          "real" -> {
            scheduleList = totalSchedule.real
          }
          "event" -> {
            scheduleList = totalSchedule.event
          }
          "extra-special" -> {
            scheduleList = totalSchedule.extraSpecial
            isExtra = true
          }
          "extra-weekday" -> {
            scheduleList = totalSchedule.extraWeekday
            isExtra = true
          }
          "campaign" -> {
            scheduleList = totalSchedule.campaign
          }
          "other" -> {
            scheduleList = totalSchedule.other
          }
          "share" -> {
            scheduleList = totalSchedule.share
          }
        }
        if (scheduleList != null) {
          // Collections.sort reorders the list in place, so the stored ScheduleList is reordered
          // too.
          Collections.sort<ScheduleData>(scheduleList, DateComparator())
          for (data in scheduleList) {
            // A category missing from the filters, or a null filter map, counts as visible; only
            // an explicit false hides it.
            val visible: Boolean = filterMap?.get(data.category) ?: true
            if (visible) {
              try {
                val startDate = jstDateFormat.parse(data.startDate)
                // The pattern expects an offset such as +09:00. A ParseException skips only that
                // entry.
                val endDate = jstDateFormat.parse(data.endDate)
                val starttime = startDate.time
                val endtime = endDate.time
                var cmp_start_time = start_time
                var cmp_end_time = end_time
                if (isExtra) {
                  // The extra categories shift the window 18,000,000 ms (5 h) later, covering
                  // start + 5 h up to start + 29 h.
                  cmp_start_time += 5 * 60 * 60 * 1000
                  cmp_end_time += 5 * 60 * 60 * 1000
                }
                // Overlap test: an entry ending exactly at the window start still matches, but one
                // starting exactly at the window end does not.
                if (endtime >= cmp_start_time && starttime < cmp_end_time) {
                  matchedSchedules.add(data)
                  data.toString()
                }

              } catch (exception: ParseException) {
                exception.message
              }
            }
          }
        }
      }
    }
  }


  override fun onResume() {
    super.onResume()
    synchronized(lock) {
      // Releasing the flag lets a later showSafely proceed. Clearing pendingResume stops onDestroy
      // from touching the flag afterwards.
      isShowing = false
      pendingResume = false
    }
    if (pendingDismiss.get()) {
      dismiss()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    outState.putLong("Nowtime", nowTime)
    if (scheduleMap == null) {
      return
    }

    for (entry in scheduleMap!!.entries) {
      // Each entry is stored under its week key, which onCreate recovers through the ScheduleList
      // type check.
      outState.putSerializable(entry.key, entry.value)
    }
  }

  val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      val layoutParams = todayListView.layoutParams
      // The cap is 6.5 rows, e.g. 48 px rows give 312 px. The height is only ever lowered, never
      // raised.
      val maxListHeight = (resources.getDimensionPixelSize(R.dimen.calendar_today_list_item_height) * 6.5f).toInt()
      val cx = todayListView.width
      val cy = todayListView.height

      if (cy > maxListHeight) {
        layoutParams.height = maxListHeight
      }
      todayListView.layoutParams = layoutParams
      // Removing the listener after the first pass applies the cap once; it is removed from the
      // same observer it was added to.
      layoutView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
  }

  /**
   * Claims the class-wide flag before showing. Any dialog already showing under the same tag is
   * dismissed first. If show throws IllegalStateException, the flag is released before rethrowing
   * so later calls are not blocked.
   */
  fun showSafely(manager: FragmentManager) {
    synchronized(lock) {
      if (isShowing) {
        return
      }
      isShowing = true
      pendingResume = true
    }

    val existingFragmentDialog = manager.findFragmentByTag("ScheduleDialogFragment") as SupportDialogFragment?
    if (existingFragmentDialog?.dialog != null && existingFragmentDialog.dialog!!.isShowing) {
      existingFragmentDialog.dismiss()  
    }

    try {
      super.show(manager, "ScheduleDialogFragment")
    } catch (e: IllegalStateException) {
      synchronized(lock) {
        isShowing = false
        pendingResume = false
      }
      throw e
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // removed before it resumed: release the flag it took
    synchronized(lock) {
      // Only an instance destroyed before it resumed still holds the flag, so only that instance
      // releases it here.
      if (pendingResume) {
        isShowing = false
        pendingResume = false
      }
    }
  }
  interface ScheduleHost {
    fun getCategoryFilters() : Map<String, Boolean>?
    fun getServerTime() : Long
  }
  companion object {
    /**
     * Shared by every instance of the dialog, which is why access goes through lock.
     */
    private val lock = Any()
    private var isShowing = false
  }
}
