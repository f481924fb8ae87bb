/*
 * Carries one reservation row's display texts, its selection state, its visibility and an optional
 * reservation.
 */
package app.festival

import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse

class ReservationListItem(val title : String,  val iconUrl : String ,val date : String , val message : CharSequence?,var selected : Boolean ,val visible :Boolean,val reservation : GetFestivalReservationResponse.ReservationResponse?)
