/*
 * Opens the detail screen for a tapped schedule, choosing the activity by category. "private" and
 * "share" pass only the schedule id under "ScheduleID", with request codes 4 and 7; any other
 * category passes the whole ScheduleData under "ScheduleData" with request code 1.
 */
package app.schedule

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import jp.co.zenvanex.skycompass.schedule.ScheduleData
import jp.co.zenvanex.skycompass.schedule.ScheduleDetailActivity
import jp.co.zenvanex.skycompass.schedule.SchedulePrivateDetailActivity
import jp.co.zenvanex.skycompass.schedule.ScheduleShareDetailActivity
import jp.co.zenvanex.skycompass.schedule.TodayScheduleDialog

internal class ScheduleItemClickListener(
	private val mFragment: TodayScheduleDialog

): AdapterView.OnItemClickListener{
	override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
		// Open the detail activity matching the schedule's category.
		val schedule = mFragment.matchedSchedules[position] as ScheduleData
		when(schedule.category) {
			"private" -> {
				Intent(mFragment.requireActivity().applicationContext,
					SchedulePrivateDetailActivity::class.java).apply{
					putExtra("ScheduleID", schedule.id)
				}.also{
					// The activity is started from the fragment so the result comes back to it,
					// told apart by the request code.
					mFragment.startActivityForResult(it, 4)
				}
			}
			"share" -> {
				Intent(mFragment.requireActivity().applicationContext,
					ScheduleShareDetailActivity::class.java).apply{
					putExtra("ScheduleID", schedule.id)
				}.also{
					mFragment.startActivityForResult(it, 7)
				}
			}
			else -> {
				Intent(mFragment.requireActivity().applicationContext,
					ScheduleDetailActivity::class.java).apply{
					putExtra("ScheduleData", schedule)
				}.also{
					mFragment.startActivityForResult(it, 1)
				}
			}
		}
	}
}
