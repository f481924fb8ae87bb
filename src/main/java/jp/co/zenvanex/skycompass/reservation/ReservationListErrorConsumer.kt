/*
 * Handles a failed list fetch in one of two ways: it opens the error screen or shows a closable
 * dialog.
 */
package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiException

/**
 * リスト取得処理失敗ハンドラ
 *
 * @property activity アクティビティ
 */
class ReservationListErrorConsumer(private val activity: ReservationListActivity) : Consumer<Any> {
    override fun accept(throwable: Any) {
        // A value that is not a Throwable makes this cast throw.
        throwable as Throwable
        val err = throwable
        // Only an ApiException flagged as needing a transition opens the error screen. Every other
        // error gets a dialog with its message, or fixed fallback text when the message is null.
        if (err is ApiException && err.isNeedTransition) {
            err.openErrorActivity(activity)
            return
        } else {
            val msg = throwable.message ?: "不明なエラーが発生しました。"
            CautionCloseItem(msg).show(activity.supportFragmentManager, null)
        }
    }
}
