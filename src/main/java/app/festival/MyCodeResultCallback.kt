package app.festival

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.IntentCompat
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse

/** My code hands back the reservations it last loaded; the reserved tab shows them. */
class MyCodeResultCallback(private val fragment: ReservedListFragment, private val requestCode: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data ?: return
        IntentCompat.getParcelableExtra(data, "reservation", GetFestivalReservationResponse::class.java)?.let {
            fragment.viewModel.reservation.value = it
        }
    }
}
