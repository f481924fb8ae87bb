/*
 * Turns a reservation response into rows for the reserved list. It ends loading, filters
 * reservations with the given predicate and sorts them with the reservation comparators. Each one
 * is mapped to a ReservationListItem with a time range, a status text styled by state, a new-entry
 * flag and a visibility flag. The adapter gets the whole list at once and is then told that the
 * data set changed. The list is left alone unless the RecyclerView's adapter is a
 * ReservationAdapter.
 */
package app.festival

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import compat.ColorResolver
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse.ReservationResponse.Status
import app.types.AppUtils
import util.formatCalendar

/**
 * Used as a plain Kotlin function that takes the response; filter decides which reservations
 * become rows.
 */
class ReservationListUpdater(
    private val fragment: ReservedListFragment,
    private val recyclerView: RecyclerView,
    private val filter: (GetFestivalReservationResponse.ReservationResponse) -> Boolean) : Function1<GetFestivalReservationResponse, Unit> {
    override fun invoke(it: GetFestivalReservationResponse) {
        // Loading ends first, so it also ends when the adapter check fails or a date cannot be
        // parsed.
        fragment.viewModel.finishLoading()
        val adapter = recyclerView.adapter
        // Items are replaced in one step at the end. A parse failure returns early, skips the
        // whole update and leaves the old items shown.
        if (adapter is ReservationAdapter) {
            // 再描画
            val list = it.reservations
                ?.filter(filter)
                ?.sortedWith(ReservationComparator<GetFestivalReservationResponse.ReservationResponse>(ReservationStartComparator<GetFestivalReservationResponse.ReservationResponse>()))
                ?.map { reservation ->
                    val attractionName = reservation.attractionName

                    // Any unparseable date ends the update here without touching the
                    // adapter.
                    val parsedStartAt = reservation.startAt.let { startAt ->
                        AppUtils.parseDate(startAt) ?: return
                    }
                    val parsedEndAt = reservation.endAt.let { endAt ->
                        AppUtils.parseDate(endAt) ?: return
                    }
                    // The first string is a pattern for formatCalendar. The second is formatted
                    // with the end date and appended.
                    val time = (parsedStartAt.formatCalendar( fragment.getString(R.string.label_reservation_called_time1))) + (
                        fragment.getString(R.string.label_reservation_called_time2, parsedEndAt))
                    val attractionIconUrl = reservation.attractionIconUrl

                    // Only CALLING and CALLING_DELAYED set the row's visible flag to true; the
                    // other four states set it to false.
                    val isStatusCalling = reservation.getStatus() == Status.CALLING
                    val isStatusCallingDelayed = reservation.getStatus() == Status.CALLING_DELAYED
                    // The when covers all six states with no else branch. The calling states tint
                    // their text blue, waiting-delayed tints red, and the rest are plain strings.
                    val status: CharSequence = when (reservation.getStatus()) {
                        Status.CALLING -> {
                            val text = fragment.getString(R.string.label_reservation_calling)
                            SpannableString(text).apply {
                                setSpan(
                                    ForegroundColorSpan(ColorResolver.getColor(fragment.requireContext(), R.color.blue_1)),
                                    0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        Status.CALLING_DELAYED -> {
                            // Unlike CALLING, only the first three characters get the blue span.
                            val text = fragment.getString(R.string.label_reservation_calling_delayed, reservation.delayMinutes)
                            SpannableString(text).apply {
                                setSpan(
                                    ForegroundColorSpan(ColorResolver.getColor(fragment.requireContext(), R.color.blue_1)),
                                    0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        Status.ENTERED -> fragment.getString(R.string.label_reservation_entered)
                        Status.EXPIRED -> fragment.getString(R.string.label_reservation_expired)
                        Status.WAITING_DELAYED -> {
                            val text = fragment.getString(R.string.label_reservation_waiting_delayed, reservation.delayMinutes)
                            SpannableString(text).apply {
                                setSpan(
                                    ForegroundColorSpan(ColorResolver.getColor(fragment.requireContext(), R.color.red_1)),
                                    0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        Status.WAITING -> fragment.getString(R.string.label_reservation_waiting)
                    }
                    // A reservation counts as new until true is stored under its key. For
                    // timeFrameId 12 and number 3 the key is "12_3", and an absent key reads as
                    // false, so the reservation is new.
                    fun isNewReservation(): Boolean {
                        val context = fragment.requireContext()
                        val key = "${reservation.timeFrameId}_${reservation.reservationNumber}"
                        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                        return sharedPreferences.getBoolean(key, false).not()
                    }
                    val isNewReservation = isNewReservation()
                    ReservationListItem(title = attractionName, iconUrl = attractionIconUrl, date = time, message = status, selected = isNewReservation, visible = isStatusCalling || isStatusCallingDelayed, reservation = reservation)
                }
            // A response with no reservations list clears the rows instead of keeping the old
            // ones.
            adapter.items = list ?: listOf()
            // notifyDataSetChanged redraws every row, since no per-item diff is computed.
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
