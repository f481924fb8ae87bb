/*
 * Opens the win's reservation URL in whichever app handles a view intent.
 */
package jp.co.zenvanex.skycompass.reservation

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * 申し込みリンクハンドラ
 *
 * @property winInfo 当落
 * @property fragment 呼び出すフラグメント
 */
class ReservationResultLinkListener(
    private val winInfo: ReservationResultResponse.WinInfo,
    private val fragment: ReservationResultConfirmFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val uriInfo = winInfo.reservationUrl
        // Uri.parse does not check the text. If no app can handle the intent, startActivity throws
        // ActivityNotFoundException.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uriInfo)))
    }
}
