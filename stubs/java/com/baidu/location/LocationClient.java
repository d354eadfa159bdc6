// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served by any registry): no
// location service; the fix comes from the prefs file "stub_location" (keys lat, lng, province, city,
// district, street, street_number; made-up defaults below) and reaches the registered listeners on the
// main looper after start(), again every scan span while started.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readFix();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation readFix() {
        SharedPreferences p = context.getSharedPreferences("stub_location", Context.MODE_PRIVATE);
        // Every fix here is a network fix that never fails, unlike the Baidu SDK, whose location
        // type can also report GPS fixes or error codes.
        return new BDLocation(BDLocation.TypeNetWorkLocation,
                Double.parseDouble(p.getString("lat", "22.5431")),
                Double.parseDouble(p.getString("lng", "114.0579")),
                address(p, "province", "广东省"), address(p, "city", "深圳市"), address(p, "district", "福田区"),
                address(p, "street", "示例路"), address(p, "street_number", "8号"));
    }

    /** An address part of the fix, given only when the option asks for the address. */
    private String address(SharedPreferences p, String key, String madeUp) {
        return option.isNeedAddress ? p.getString(key, madeUp) : null;
    }
}
