/*
 * Builds reservations that differ only in whether they were entered, which time frames are listed
 * as open and as ended, and the delay. It then checks isReservable and getStatus for each mix.
 * Frame 3 is the only frame used, so each case turns on whether a list holds it.
 */
package app.festival

import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse.ReservationResponse
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse.ReservationResponse.Status
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse.TimeFrameResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which reservations the reserved tab shows as upcoming, and the status each row shows. */
class ReservationRulesTest {
    /**
     * The name, times, counts and the far-future date stay fixed; only the entered flag, the frame
     * ids in each list and the delay vary between cases.
     */
    private fun reservation(entered: Boolean, open: List<Int>, ended: List<Int>, delay: Int = 0) = ReservationResponse(
        1, "Main stage", "", "", 12, entered, open.map { TimeFrameResponse(it, "", "") },
        ended.map { TimeFrameResponse(it, "", "") }, 3, "2099-08-01T14:00:00+0900", "2099-08-01T14:30:00+0900", delay)

    @Test
    fun upcomingTabKeepsReservationsThatCanStillBeUsed() {
        assertTrue(reservation(entered = false, open = listOf(), ended = listOf()).isReservable())
        // A frame listed as both open and ended still counts as usable, while ended alone, on the
        // next line, does not.
        assertTrue(reservation(entered = false, open = listOf(3), ended = listOf(3)).isReservable())
        assertFalse(reservation(entered = false, open = listOf(), ended = listOf(3)).isReservable())
        assertFalse(reservation(entered = true, open = listOf(3), ended = listOf()).isReservable())
    }

    @Test
    fun statusFollowsItsTimeFrameAndTheDelay() {
        assertEquals(Status.WAITING, reservation(false, listOf(), listOf()).getStatus())
        assertEquals(Status.WAITING_DELAYED, reservation(false, listOf(), listOf(), delay = 5).getStatus())
        // An open frame together with a delay gives the delayed calling status rather than a
        // waiting one.
        assertEquals(Status.CALLING_DELAYED, reservation(false, listOf(3), listOf(), delay = 5).getStatus())
        assertEquals(Status.EXPIRED, reservation(false, listOf(), listOf(3)).getStatus())
        // Entered wins over an open frame.
        assertEquals(Status.ENTERED, reservation(true, listOf(3), listOf()).getStatus())
    }
}
