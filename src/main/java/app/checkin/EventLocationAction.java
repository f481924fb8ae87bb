/*
 * Finishes an event-location check by reading the response that an earlier step stored in the
 * shared reference. When the result is true and the owner has a registrar, it moves the owner's
 * state to 13, starts the check-in camera with the event, this location and the owner's two flags,
 * and queues a pending entry. Otherwise it shows the response's reason, or a default
 * out-of-location message, through the owner's error host.
 */
package app.checkin;

import android.location.Location;
import android.text.TextUtils;

import io.reactivex.rxjava3.functions.Action;

import java.util.concurrent.atomic.AtomicReference;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.GetEventLocationResponse;

public final class EventLocationAction implements Action {

    public final LocationCallback2 holder;
    public final AtomicReference responseRef;
    public final Location location;

    public EventLocationAction(LocationCallback2 holder, AtomicReference responseRef, Location location) {
        this.holder = holder;
        this.responseRef = responseRef;
        this.location = location;
    }

    @Override
    public final void run() {
        LocationCallback2 locationCallback = this.holder;
        AtomicReference responseRef = this.responseRef;
        // A null reference means no response was stored, so nothing is shown and the owner's state
        // is left unchanged.
        if (responseRef.get() == null) {
            return;
        }
        // A true result while the registrar is null does not take this branch and falls through to
        // the message path.
        if (((GetEventLocationResponse) responseRef.get()).getResult() && locationCallback.owner.registrar != null) {
            locationCallback.owner.stateHandler.setState(13);
            locationCallback.owner.registrar.startCheckInCamera(locationCallback.owner.event, location, locationCallback.owner.isTalkSpot, locationCallback.owner.isCollaboration);
            locationCallback.owner.pendingEvents.add(new PendingEventEntry(locationCallback));
            return;
        }
        String reason = ((GetEventLocationResponse) responseRef.get()).getReason();
        // isEmpty treats both null and an empty reason as missing.
        if (TextUtils.isEmpty(reason)) {
            reason = locationCallback.owner.getString(R.string.message_poster_default_out_of_location);
        }
        AssetPackLoader.ErrorDialogHost.showMessage(locationCallback.owner.errorHost, reason);
    }
}
