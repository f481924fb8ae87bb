/*
 * Handles an event click by starting the event check-in detail screen from the fragment, passing
 * the event as given, possibly null, and ignoring the view.
 */
package app.festival.capture

import android.view.View
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInDetailActivity
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event

public class EventClickHandler(val fragment: TalkSpotFragment) : Function2<Event?, View, Unit> {
    override fun invoke(event: Event?, view: View) {
        fragment.startActivity(EventCheckInDetailActivity.createIntent(fragment.requireContext(), event, true, false, null))
    }
}
