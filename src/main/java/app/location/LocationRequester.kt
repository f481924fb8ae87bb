/*
 * Gets one device location through the fused location client and hands the outcome to every
 * registered LocationListener on the main thread. Both request paths first run the same checks
 * (mock-location setting, then permission, then provider) and post an error on the first one that
 * fails. requestSingleLocation tries a one-shot getCurrentLocation and falls back to
 * startLocationUpdates, which registers a single-update request on a private HandlerThread.
 * Listeners are only reached through handleLocation or postState, and both call stopUpdates first,
 * so the token, callback, thread and timer are released before anyone is notified.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.Settings
import android.text.format.DateFormat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import java.util.Timer

open class LocationRequester(val context: Context) {
    val fusedClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    /**
     * Replaced on each startLocationUpdates and quit in stopUpdates; its looper is where
     * locationCallback runs.
     */
    var handlerThread: HandlerThread? = null
    var timer: Timer? = null
    /**
     * Set only while a getCurrentLocation request may be pending; a new request cancels the
     * previous token before replacing it.
     */
    var cancellationSource: CancellationTokenSource? = null
    val listeners = ArrayList<LocationListener>()

    interface LocationListener {
        fun onLocation(location: Location)
        fun onError(e: LocationException)
    }

    /**
     * The checks run in order and the first failure wins, so with mock locations allowed the error
     * is DETECT_MOCK_LOCATION even if permission is also missing. Either fine or coarse permission
     * is enough, as is either the GPS or the network provider.
     */
    fun requestSingleLocation() {
        val locationManager = context.locationManager
        when {
            context.isAllowedMockLocation -> {
                postState(LocationException.ErrorType.DETECT_MOCK_LOCATION)
            }
            !(context.isGpsGranted || context.isCoarseGranted) -> {
                postState(LocationException.ErrorType.PERMISSION_DENIED)
            }
            !(context.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || context.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) -> {
                postState(LocationException.ErrorType.DISABLED)
            }
            else -> {
                // Cancelling the old token first leaves only the newest one-shot request live when
                // calls overlap.
                cancellationSource?.cancel()
                cancellationSource = CancellationTokenSource()
                fusedClient.getCurrentLocation(
                    LocationRequest.PRIORITY_HIGH_ACCURACY,
                    cancellationSource!!.token
                )
                    .addOnSuccessListener(LocationResultHandler(this))
                    .addOnFailureListener {
                        // Any failure of the one-shot request falls back to the update-based path,
                        // which runs the checks again.
                        startLocationUpdates()
                    }
            }
        }
    }

    fun startLocationUpdates() {
        val locationManager = context.locationManager
        when {
            context.isAllowedMockLocation -> {
                postState(LocationException.ErrorType.DETECT_MOCK_LOCATION)
            }
            !(context.isGpsGranted || context.isCoarseGranted) -> {
                postState(LocationException.ErrorType.PERMISSION_DENIED)
            }
            !(context.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || context.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) -> {
                postState(LocationException.ErrorType.DISABLED)
            }
            else -> {
                // Quitting the previous thread first keeps repeated calls from leaving extra
                // HandlerThreads running.
                handlerThread?.quit()
                handlerThread = HandlerThread("RequestLocation").also { it.start() }

                timer?.cancel()
                timer = Timer(true)
                // Runs TimeoutTask at once and then every 1000 ms until stopUpdates cancels the
                // timer. Timer(true) is a daemon thread, so it does not keep the process alive.
                timer?.scheduleAtFixedRate(TimeoutTask(this), 0, 1000)

                val locationRequest = LocationRequest.create().apply {
                    numUpdates = 1
                    interval = 1000
                    fastestInterval = 1000
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }

                // Passing the looper makes locationCallback run on the HandlerThread and not on
                // the caller's thread.
                fusedClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    handlerThread!!.looper
                )
            }
        }
    }

    /**
     * A single instance is kept so that removeLocationUpdates in stopUpdates unregisters the same
     * object that was registered.
     */
    val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            handleLocation(result.lastLocation)
        }
    }

    /**
     * Stops all pending work before looking at the fix, so a second delivery cannot follow. A fix
     * flagged as coming from a mock provider is reported as DETECT_MOCK_LOCATION and is not
     * delivered.
     */
    fun handleLocation(location: Location?) {
        stopUpdates()
        location!!.run {
            val latitude = location.latitude
            val longitude = location.longitude
            val time = DateFormat.format("yyyy/MM/dd kk:mm:ss", location.time).toString()
            val provider = location.provider

            if (isFromMockProvider) {
                postState(LocationException.ErrorType.DETECT_MOCK_LOCATION)
            } else {
                Handler(Looper.getMainLooper()).post {
                    // Iterating over a copy lets a listener add or remove listeners inside its
                    // callback without a ConcurrentModificationException.
                    listeners.toList().forEach { it.onLocation(location) }
                }
            }
        }
    }

    /**
     * Also tears down pending work, so a failed check cancels anything left over from an earlier
     * call. Each listener gets its own LocationException with null as the second argument.
     */
    fun postState(errorType: LocationException.ErrorType) {
        stopUpdates()
        Handler(Looper.getMainLooper()).post {
            listeners.toList().forEach { it.onError(LocationException(errorType, null)) }
        }
    }

    fun stopUpdates() {
        cancellationSource?.cancel()
        cancellationSource = null

        fusedClient.removeLocationUpdates(locationCallback)

        handlerThread?.quit()
        handlerThread = null

        // The timer is cancelled and purged but the reference is kept; startLocationUpdates swaps
        // in a fresh Timer.
        timer?.run {
            cancel()
            purge()
        }
    }

    companion object {
        /**
         * Reads the global mock-location setting: 1 counts as allowed, and a setting that is
         * absent counts as not allowed.
         */
        private val Context.isAllowedMockLocation: Boolean
            get() = try {
                Settings.Secure.getInt(contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION) == 1
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                false
            }
        private val Context.locationManager: LocationManager
            get() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        private val Context.isGpsGranted: Boolean
            get() = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        private val Context.isCoarseGranted: Boolean
            get() = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
