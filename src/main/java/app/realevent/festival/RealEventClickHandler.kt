/*
 * Handles a tap on a listed real event. An enabled event opens RealEventActivity with its id,
 * period in milliseconds and banner text, and a disabled one shows an error popup saying the
 * festival is not ready.
 */
package app.realevent.festival

import android.content.Intent
import app.dialog.PopupArgs
import app.types.AppUtils
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.realevent.RealEventActivity
import jp.co.zenvanex.skycompass.realevent.RealEventListActivity
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog

class RealEventClickHandler(private val activity: RealEventListActivity) :
    Function1<RealEventInfo, Unit> {
  override fun invoke(item: RealEventInfo) {
    if (item.enabled) {
      Intent(activity, RealEventActivity::class.java).also {
        it.putExtra("festival_id", item.id)
        // An unparsable start date becomes Long.MIN_VALUE and an unparsable end date becomes
        // Long.MAX_VALUE, so the period is left unbounded on that side.
        it.putExtra(
            "festival_start_at",
            AppUtils.parseDate(item.startAt)?.timeInMillis
                ?: Long.MIN_VALUE
        )
        it.putExtra(
            "festival_end_at",
            AppUtils.parseDate(item.endAt)?.timeInMillis
                ?: Long.MAX_VALUE
        )
        it.putExtra("bannerText", item.bannerText)
        activity.startActivity(it)
      }
    } else if (!item.enabled) {
      // The popup goes on the list activity's fragment manager, with its message and single OK
      // button taken from string resources.
      ErrorPopupDialog.Factory.newInstance(
          PopupArgs(activity.applicationContext).apply {
            setMessageRes(R.string.message_festival_not_ready)
            setButtonTitleRes(
                0,
                R.string.label_ok
            )
          },
          0,
          false
      ).let { dialog ->
        dialog.show(activity.supportFragmentManager, "error dialog")
      }
    }
  }
}
