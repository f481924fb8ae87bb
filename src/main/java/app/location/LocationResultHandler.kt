/*
 * Success callback for the one-shot request: a null fix falls back to update-based requests, and a
 * real fix goes to handleLocation.
 */
package app.location

import android.location.Location

/**
 * 現在地の取得が認められた時の処理
 */
class LocationResultHandler(private val locationRequester: LocationRequester) :
    (Location?) -> Unit {

    override operator fun invoke(location: Location?) {
        if (location == null) {
            locationRequester.startLocationUpdates()
        } else {
            locationRequester.handleLocation(location)
        }
    }
}
