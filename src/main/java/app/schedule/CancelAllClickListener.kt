/*
 * Cancels every schedule fragment on tap, starts each fragment's loadSchedules again, keeps the
 * returned disposables on the activity, and then empties the activity's fragment list.
 */
package app.schedule

import android.view.View
import jp.co.zenvanex.skycompass.schedule.ScheduleActivity
import jp.co.zenvanex.skycompass.schedule.ScheduleFragment

internal class CancelAllClickListener(
	private val mActivity: ScheduleActivity

): View.OnClickListener{
	override fun onClick(v: View) {
		// 中断する
		if (!mActivity.fragments.isEmpty()) {
			// 全部cancelする
			for(fragment: ScheduleFragment in mActivity.fragments){
				fragment.cancel()
				val disposable = fragment.loadSchedules()
				mActivity.disposables.add(disposable)
			}
			// listをclearする
			mActivity.fragments.clear()
		}
	}
}
