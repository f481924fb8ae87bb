package emitters

import app.location.LiveApplicantsTracker
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * Emits the device's position (latitude, longitude) through [tracker] once subscribed: the tracker's
 * listener hands each location, or the location error, to this emitter. Disposing stops the updates.
 * [requestCode] tags the request.
 */
class LocationOnSubscribe(private val tracker: LiveApplicantsTracker, private val requestCode: Int) :
    ObservableOnSubscribe<Pair<Double, Double>> {
    override fun subscribe(emitter: ObservableEmitter<Pair<Double, Double>>) {
        tracker.locationEmitter = emitter
        emitter.setCancellable { tracker.stopUpdates() }
        tracker.requestSingleLocation()
    }
}
