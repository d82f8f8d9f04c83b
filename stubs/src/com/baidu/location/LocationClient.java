/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the device's position),
 * which is not available here.
 *
 * The position comes from the system property "ifood.location", read at each fix:
 *     -Difood.location="lat,lng,address"      e.g. "39.9834,116.3160,北京市海淀区中关村大街27号"
 * (latitude and longitude in degrees; the address is everything after the second comma). The fix's
 * city is the address up to and including its first "市" (e.g. "北京市"), else the whole address.
 * When the property is not set (or cannot be read), the fix is a failure: a BDLocation with locType
 * TypeCriteriaException (62) and no coordinates, address or city.
 *
 * start() and requestLocation() (while started) each deliver one fix to every registered listener,
 * posted to the main thread; stop() cancels fixes not yet delivered. The option's scan span is kept
 * but no repeating fixes are simulated.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** The system property that gives the device's position. */
    public static final String LOCATION_PROPERTY = "ifood.location";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliverFix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            List<BDLocationListener> copy = new ArrayList<BDLocationListener>(listeners);
            for (BDLocationListener listener : copy) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(deliverFix);
    }

    /**
     * @return 0 when the request was accepted, 1 when the client is not started
     */
    public int requestLocation() {
        // Only codes 0 and 1 occur here: the real SDK also answers 2 when no listener is
        // registered and 6 when requests come too close together.
        if (!started) {
            return 1;
        }
        mainHandler.post(deliverFix);
        return 0;
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliverFix);
    }

    private BDLocation readLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value != null) {
            String[] parts = value.split(",", 3);
            if (parts.length == 3) {
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    String address = parts[2].trim();
                    int cityEnd = address.indexOf('市');
                    String city = cityEnd >= 0 ? address.substring(0, cityEnd + 1) : address;
                    // The coordinates are passed on exactly as the property gives them, whatever
                    // coordinate type the option asks for, while the real SDK returns them in the
                    // requested system, such as bd09ll or gcj02.
                    return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude,
                            address, city, option.getCoorType());
                } catch (NumberFormatException ignored) {
                    // falls through to a failed fix
                }
            }
        }
        return new BDLocation();
    }
}
