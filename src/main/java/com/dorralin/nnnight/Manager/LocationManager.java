package com.dorralin.nnnight.Manager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorralin.nnnight.UI.App;

/**
 * Keeps the device's last location fix from AMap's location client. Screens start it while they
 * are visible and stop it when they are hidden; the last fix stays readable after a stop.
 */
public class LocationManager {
    private static LocationManager locationManager;

    /** "longitude,latitude" as screens last stored it; "0" while no coordinates are known. */
    public String lanlng = "0";

    private AMapLocationClient client;
    /** Latitude 0 until the first fix: callers read that as "no fix". */
    private AMapLocation lastLocation = new AMapLocation("");

    public static LocationManager getInstance() {
        if (locationManager == null) {
            synchronized (LocationManager.class) {
                if (locationManager == null) {
                    locationManager = new LocationManager();
                }
            }
        }
        return locationManager;
    }

    private LocationManager() {
    }

    /**
     * Starts continuous updates from the device's GPS (AMap's device-sensors mode, which needs no
     * AMap server). Every result AMap delivers becomes the last fix, including failures, whose
     * latitude is 0.
     */
    public void startLocation() {
        if (client == null) {
            client = new AMapLocationClient(App.getInstance());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            client.setLocationOption(option);
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        lastLocation = aMapLocation;
                    }
                }
            });
        }
        client.startLocation();
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /**
     * The last fix; before the first one, a location with latitude 0.
     */
    public AMapLocation getLastLatlag() {
        return lastLocation;
    }
}
