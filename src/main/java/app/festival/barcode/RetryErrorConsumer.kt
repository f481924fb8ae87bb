package app.festival.barcode

import android.app.Activity
import android.content.Intent
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.festival.barcodescan.ContinuousCaptureActivity

/**
 * After a failed lottery post, closing the error dialog returns to the barcode screen, which then
 * fetches each scanned barcode's status again ("lottery_error").
 */
class RetryErrorConsumer(private val activity: Activity, private val festivalId: Int) : Consumer<Int> {
    override fun accept(result: Int) {
        activity.startActivity(Intent(activity, ContinuousCaptureActivity::class.java)
            .putExtra("lottery_error", "error")
            .putExtra("festival_id", festivalId)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }
}
