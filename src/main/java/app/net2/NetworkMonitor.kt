/*
 * Tracks whether any network with capability 12 exists and reports each change to a listener as
 * one Boolean. Construction registers a callback for such networks. Every availability or loss
 * event recomputes the state across all networks. isConnected answers the same question on demand.
 * shutdown unregisters the callback and must be called once the monitor is no longer used.
 */
package app.net2

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

@SuppressLint("MissingPermission")
class NetworkMonitor(
    val connectivityManager: ConnectivityManager,
    val listener: NetworkStatusProvider.Listener
) : NetworkStatusProvider {

    val networkCallback: ConnectivityManager.NetworkCallback

    init {

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                dispatchAvailability(this@NetworkMonitor, network, true)
            }

            override fun onLost(network: Network) {
                dispatchAvailability(this@NetworkMonitor, network, false)
            }
        }
        // Registration happens during construction, so listener calls may start as soon as the
        // object exists.
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addCapability(12).build(), networkCallback)
    }

    override fun isConnected(): Boolean {
        for (network in connectivityManager.allNetworks) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
                return true
            }
        }
        return false
    }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private fun dispatchAvailability(networkMonitor: NetworkMonitor, network: Network, z: Boolean) {
        // The network named by the event takes the event's value rather than its queried
        // capabilities, which matters when a lost network is still listed. For example, if A is
        // lost while B still has capability 12, the result is true; if only A existed, it is
        // false.
        networkMonitor.listener.onChanged(networkMonitor.connectivityManager.allNetworks.asIterable().any {
            if (it == network) {
                z
            } else {
                val networkCapabilities = networkMonitor.connectivityManager.getNetworkCapabilities(it)
                networkCapabilities != null && networkCapabilities.hasCapability(12)
            }
        })
    }
}
