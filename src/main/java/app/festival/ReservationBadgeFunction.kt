/*
 * Picks the reservation menu badge: the call icon if any reservation is not yet entered and its
 * timeFrameId appears among its acceptable time frames, otherwise the new badge if any
 * reservation's preference flag is not true, otherwise none. The call icon wins when both apply,
 * and an empty reservation list gives null.
 */
package app.festival

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse
import jp.co.zenvanex.skycompass.festival.FestivalMenuView

class ReservationBadgeFunction(private val menuView: FestivalMenuView) : (GetFestivalReservationResponse) -> Drawable? {
  override fun invoke(reservationResponse: GetFestivalReservationResponse): Drawable? {
    val drawable = when {
      reservationResponse.reservations.any { reservation ->
        !reservation.isEntered
          && reservation.acceptableTimeFrames.any { timeFrame -> timeFrame.id == reservation.timeFrameId }
      } -> R.drawable.icon_call
      reservationResponse.reservations.any { reservation ->
        val prefs = PreferenceManager.getDefaultSharedPreferences(menuView.context)
        // With timeFrameId 3 and reservationNumber 15 the key is 3_15, one flag per reservation.
        val key: String = reservation.timeFrameId.toString() + "_" + reservation.reservationNumber
        !prefs.getBoolean(key, false)
      } -> R.drawable.icon_newbadge_padding
      else -> null
    }
    return drawable?.let { id -> ContextCompat.getDrawable(menuView.context, id) }
  }
}
