/*
 * Passes a snackbar dismissal on to the base callback only when the schedule activity has no
 * fragments left in its list.
 */
package app.schedule

import com.google.android.material.snackbar.Snackbar
import jp.co.zenvanex.skycompass.schedule.ScheduleActivity

internal class SnackbarDismissCallback(
	private val mActivity: ScheduleActivity

): Snackbar.Callback(){

	override fun onDismissed(snackbar: Snackbar, event: Int) {
		//他に処理中のものが無かったら・・・
		if (mActivity.fragments.isEmpty()) {
			super.onDismissed(snackbar, event)
		}
	}
}
