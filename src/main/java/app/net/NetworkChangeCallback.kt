/*
 * Relays network availability and loss to the listener by posting work to the main looper:
 * onAvailable posts z0_2(listener, 19) and onLost posts ActivityRetryTask(listener, 18), so the
 * listener's work never runs inside the callback itself.
 */
package app.net

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

import androidx.appcompat.widget.z0_2

import tasks.ActivityRetryTask

internal class NetworkChangeCallback(private val listener: ActionSheet) : ConnectivityManager.NetworkCallback() {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onAvailable(network: Network) {
        mainHandler.post(z0_2(listener, 19))
    }

    override fun onLost(network: Network) {
        mainHandler.post(ActivityRetryTask(listener, 18))
    }

    companion object {
        const val MODE_DEFAULT = 0
    }
}
