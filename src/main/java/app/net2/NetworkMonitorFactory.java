/*
 * Creates the network-state monitor for a context. It returns a NetworkMonitor when a
 * ConnectivityManager is available and ACCESS_NETWORK_STATE is granted, and falls back to a b0_2
 * in every other case.
 */
package app.net2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import androidx.transition.b0_2;

/**
 * ネットワーク接続状態を取得するオブジェクトを生成するクラス
 */
public final class NetworkMonitorFactory {

    public static final NetworkMonitorBase create(Context context, NetworkMonitorBase.Listener listener) {
        ConnectivityManager manager = compat.ColorResolver.getSystemService(context, ConnectivityManager.class);
        // Both conditions must hold before NetworkMonitor is tried. If the manager is null or the
        // permission is not granted, the method returns b0_2 directly.
        if (manager != null &&
                compat.ColorResolver.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
            NetworkMonitorBase monitor;
            try {
                monitor = new NetworkMonitor(manager, listener);
            } catch (Exception ex) {
                // Any exception from the NetworkMonitor constructor is caught and replaced with a
                // b0_2, so that failure does not reach the caller.
                monitor = new b0_2();
            }
            return monitor;
        }
        return new b0_2();
    }
}
