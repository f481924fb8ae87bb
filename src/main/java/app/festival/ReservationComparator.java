/*
 * Sorts reservations with the wrapped start-time comparator and breaks ties by reservation number,
 * highest first.
 */
package app.festival;

import java.util.Comparator;

import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse;

public final class ReservationComparator<T> implements Comparator {
    public final Comparator comparator;

    public ReservationComparator(ReservationStartComparator reservationStartComparator) {
        this.comparator = (Comparator)reservationStartComparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        // Both elements must be ReservationResponse instances, because the tie-break casts them.
        int startComparison = this.comparator.compare(first, second);
        if (startComparison != 0) {
            result = startComparison;
        } else {
            int firstNumber = ((GetFestivalReservationResponse.ReservationResponse)first).getReservationNumber();
            int secondNumber = ((GetFestivalReservationResponse.ReservationResponse)second).getReservationNumber();
            // The operands are swapped, so with equal start times, number 12 sorts before number
            // 7.
            result = kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(secondNumber), Integer.valueOf(firstNumber));
        }
        return result;
    }
}
