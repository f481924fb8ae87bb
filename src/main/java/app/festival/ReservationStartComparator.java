/*
 * Sorts reservations in descending order of getStartAt by swapping the operands of compareValues,
 * which treats null as smallest, so null start times come last.
 */
package app.festival;

import java.util.Comparator;

import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse;

public final class ReservationStartComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((GetFestivalReservationResponse.ReservationResponse)second).getStartAt(), ((GetFestivalReservationResponse.ReservationResponse)first).getStartAt());
    }
}
