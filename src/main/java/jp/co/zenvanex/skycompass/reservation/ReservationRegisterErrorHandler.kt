/*
 * Picks how the register screen reacts to a failed application: it either opens the error screen
 * or shows a closable dialog.
 */
package jp.co.zenvanex.skycompass.reservation

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException

/**
 * リザベ申込エラーハンドラ
 *
 * @property activity アクティビティ
 */
class ReservationRegisterErrorHandler(private val activity: ReservationRegisterActivity) {
    fun handle(throwable: Throwable) {
        val err = throwable
        // The transition check comes first, so an exception that also carries the invalid-account
        // flag still opens the error screen.
        if (err is ApiException && err.isNeedTransition) {
            err.openErrorActivity(activity)
            return
        } else {
            // An invalid-account error gets a fixed string resource. Any other error uses its own
            // message, or the fallback text when the message is null.
            val dialog = if (err is ApiException && err.isReservationInvalidAccount) {
                CautionCloseItem(activity.getString(R.string.reservation_message_account_rank_ng))
            } else {
                val msg = throwable.message ?: "不明なエラーが発生しました。"
                CautionCloseItem(msg)
            }
            dialog.show(activity.supportFragmentManager, null)
        }
    }
}
