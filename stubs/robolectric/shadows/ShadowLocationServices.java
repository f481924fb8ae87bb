/*
 * Backs a FusedLocationProviderClient proxy with the LocationManager's last GPS or network fix,
 * else the skycompass.location property.
 */
package shadows;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play services are not on the Robolectric device, so the fused location provider answers
 * from the device's LocationManager: the position a test sets with ShadowLocationManager
 * (simulateLocation), or for the start command the system property skycompass.location
 * ("lat,lng"). No position: the requests fail as with no fix.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    Location location = lastLocation(context);
                    switch (method.getName()) {
                        case "getCurrentLocation":
                        case "getLastLocation":
                            // With no fix the task fails here, whereas the Play services client's
                            // getLastLocation succeeds with a null result.
                            return location != null ? Tasks.forResult(location)
                                    : Tasks.forException(new IllegalStateException("no location"));
                        case "requestLocationUpdates":
                            if (location != null && args.length == 3 && args[1] instanceof LocationCallback) {
                                LocationCallback callback = (LocationCallback) args[1];
                                // Only one result is posted on the given looper, unlike the real
                                // client, which keeps sending updates until they are removed.
                                new Handler((Looper) args[2]).post(() ->
                                        callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
                            }
                            return Tasks.forResult(null);
                        case "removeLocationUpdates":
                            return Tasks.forResult(null);
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "FusedLocationProviderClient(LocationManager)";
                        default:
                            return Tasks.forException(new UnsupportedOperationException(method.getName()));
                    }
                });
    }

    private static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        String start = System.getProperty("skycompass.location", "");
        if (start.contains(",")) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(start.split(",")[0].trim()));
            location.setLongitude(Double.parseDouble(start.split(",")[1].trim()));
            location.setTime(System.currentTimeMillis());
            return location;
        }
        return null;
    }
}
