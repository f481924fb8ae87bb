/*
 * Bridges LocationRequester callbacks into tracker.locationEmitter: each fix is passed on as a
 * latitude/longitude Pair, and each LocationException is passed on as an error.
 */
package app.location

import android.location.Location

class LocationEmitterListener(private val tracker: LiveApplicantsTracker) :
    LocationRequester.LocationListener {

    override fun onLocation(location: Location) {
        val latLng = location.let { Pair(it.latitude, it.longitude) }
        tracker.locationEmitter.onNext(latLng)
    }

    override fun onError(e: LocationException) {
        tracker.locationEmitter.onError(e)
    }
}
