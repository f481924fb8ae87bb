/*
 * Renders today's schedules as rows showing a category colour, a start date, an optional end date
 * and a title. getView reuses or inflates the row, sets the colour from CATEGORY_ICONS by
 * category, parses the start and end strings in Tokyo time, and reformats them with or without a
 * clock time depending on isAllday. Anime and "extra-" categories have early-hour times moved onto
 * the previous day, and the end date is hidden when it reads the same as the start.
 */
package app.schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.c1_2
import androidx.fragment.app.FragmentActivity
import androidx.core.content.res.ResourcesCompat
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.schedule.ScheduleData

/**
 * Adapter for the list of today's schedules.
 */
class ScheduleTodayAdapter(context: FragmentActivity, objects: ArrayList<ScheduleData>
) : ArrayAdapter<ScheduleData>(context, 0, objects) {

	private val inflater: LayoutInflater

	init{
		inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
	}

	companion object{
		// Color icon for each category
		@JvmField
		val CATEGORY_ICONS = CategoryIconMap()

		/**
		 * Several categories share one drawable; for example "event-scenario" and "event-battle"
		 * both map to calendar_plan1.
		 */
		class CategoryIconMap : HashMap<String, Int>(){
			init{
				put("anime", R.drawable.calendar_anime)
				put("extra-weekday", R.drawable.calendar_plan0)
				put("extra-special", R.drawable.calendar_plan0)
				put("event-scenario", R.drawable.calendar_plan1)
				put("event-battle", R.drawable.calendar_plan1)
				put("campaign", R.drawable.calendar_plan2)
				put("real", R.drawable.calendar_plan3)
				put("other", R.drawable.calendar_plan3)
				put("share", R.drawable.calendar_plan4)
				put("private", R.drawable.calendar_plan5)
			}
		}
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		var resultView: View? = convertView
		val item = getItem(position)
		if(resultView==null){
			resultView = inflater.inflate(R.layout.schedule_today_display_item, null)
		}
		// The row's tag holds the bound ScheduleData and replaces any earlier one on a recycled
		// view.
		resultView!!.tag = item
		if(item==null){
			return resultView
		}

		// category--
		var isanime = false
		// A null category leaves isanime false and the colour view untouched.
		if(item.category!=null) {
			isanime = item.category!!.startsWith("anime") || item.category!!.startsWith("extra-")
		}

		val cframe: ImageView = resultView.findViewById(R.id.scheduleColor)
		if(item.category!=null) {
			val background = ResourcesCompat.getDrawable(context.resources, CATEGORY_ICONS[item.category!!]!!, null)
			cframe.background = (background)
		}

		try{
			// On Android, the ZZZZZ pattern reads an offset written with a colon, such as +09:00.
			val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.JAPAN)
			val jstTimeZone = TimeZone.getTimeZone("Asia/Tokyo")
			sdf.timeZone = jstTimeZone

			val start: Date? = sdf.parse(item.startDate)
			val end: Date? = sdf.parse(item.endDate)

			// All-day items drop the clock time, so their start and end often format the same, and
			// the end is then hidden.
			val sdf2: DateFormat = if(!item.isAllday){
				SimpleDateFormat("yyyy.M.d  H:mm", Locale.JAPAN)
			} else{
				SimpleDateFormat("yyyy.M.d", Locale.JAPAN)
			}
			sdf2.timeZone = jstTimeZone
			var startDate: String = sdf2.format(start!!)
			var endDate: String = sdf2.format(end!!)

			// Anime and extra items before 5:00 are shown on the previous day with the hour plus 24.
			if(isanime && start.time-c1_2.w0(start).time < 5*60*60*1000) {
				val startCal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
				startCal.time = start
				// Hour and minute are read before stepping back a day, so they keep the original
				// clock values.
				val startH = startCal[Calendar.HOUR_OF_DAY]
				val startM = startCal[Calendar.MINUTE]
				startCal.add(Calendar.DAY_OF_MONTH, -1)
				val startY = startCal[Calendar.YEAR]
				val startMo = startCal[Calendar.MONTH]
				val startD = startCal[Calendar.DAY_OF_MONTH]
				startDate = String.format(Locale.JAPAN, context.resources.getString(R.string.format_yyyymmddhhmm), startY, startMo+1, startD, startH+24, startM)
			}
			// Same rewrite for the end time, so an end of 2:00 shows as 26:00 on the previous day.
			if(isanime && end.time-c1_2.w0(end).time < 5*60*60*1000) {
				val endCal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
				endCal.time = end
				val endH = endCal[Calendar.HOUR_OF_DAY]
				val endM = endCal[Calendar.MINUTE]
				endCal.add(Calendar.DAY_OF_MONTH, -1)
				val y = endCal[Calendar.YEAR]
				val mo = endCal[Calendar.MONTH]
				val d = endCal[Calendar.DAY_OF_MONTH]
				endDate = String.format(Locale.JAPAN, context.resources.getString(R.string.format_yyyymmddhhmm), y, mo+1, d, endH+24, endM)
			}

			(resultView.findViewById<View>(R.id.start_date) as TextView).text = startDate
			// The end date is hidden when it equals the start date.
			val endView = resultView.findViewById<TextView>(R.id.end_date)
			if(startDate == endDate){
				endView.visibility = View.GONE
			} else {
				endView.text = " " + context.resources.getString(R.string.label_wave_dash, endDate)
				endView.visibility = View.VISIBLE
			}
			(resultView.findViewById<View>(R.id.summary) as TextView).text = item.title
		} catch(e: ParseException){
			// On a parse failure the dates are cleared and only the title is shown.
			e.message
			(resultView.findViewById<View>(R.id.start_date) as TextView).text = ""
			resultView.findViewById<TextView>(R.id.end_date).visibility = View.GONE
			(resultView.findViewById<View>(R.id.summary) as TextView).text = item.title
		}
		return resultView
	}
}
