// Stand-in for Tencent location's manager: no location service here; a request reports one fix on the main looper, taken from
// system properties kuoyue.lat, kuoyue.lng, kuoyue.city, kuoyue.address.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> pending = new HashMap<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    /**
     * The request's level and interval are ignored: at most one fix arrives per call here, while
     * the Tencent SDK keeps reporting at that interval until removeUpdates.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable report = () -> {
            pending.remove(listener);
            listener.onLocationChanged(fix(), TencentLocation.ERROR_OK, "");
        };
        pending.put(listener, report);
        main.post(report);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report = pending.remove(listener);
        if (report != null) main.removeCallbacks(report);
    }

    private static TencentLocation fix() {
        final double lat = Double.parseDouble(System.getProperty("kuoyue.lat", "39.9042"));
        final double lng = Double.parseDouble(System.getProperty("kuoyue.lng", "116.4074"));
        final String city = System.getProperty("kuoyue.city", "北京市");
        final String address = System.getProperty("kuoyue.address", "");
        return new TencentLocation() {
            public double getLatitude() { return lat; }

            public double getLongitude() { return lng; }

            public String getAddress() { return address; }

            public String getCity() { return city; }
        };
    }
}
