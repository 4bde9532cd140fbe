// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which can't be had here: the device's locator, reporting a fix a test set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position is the one given to setTestLocation; without it the device has no fix
 * and nothing is delivered. start() and requestLocation() on a started client each deliver one
 * fix to every registered listener, on the main looper, unless the client is stopped first.
 */
public class LocationClient {

    private static double testLatitude;
    private static double testLongitude;
    private static String testProvince;
    private static String testCity;
    private static String testCityCode;
    private static String testDistrict;
    private static String testStreet;
    private static boolean hasTestLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * Gives the device a fix in the city, with empty province, city code, district and street.
     */
    public static void setTestLocation(double latitude, double longitude, String city) {
        setTestLocation(latitude, longitude, "", city, "", "", "");
    }

    public static void setTestLocation(double latitude, double longitude, String province, String city,
                                       String cityCode, String district, String street) {
        testLatitude = latitude;
        testLongitude = longitude;
        testProvince = province;
        testCity = city;
        testCityCode = cityCode;
        testDistrict = district;
        testStreet = street;
        hasTestLocation = true;
    }

    /**
     * The device loses its fix.
     */
    public static void clearTestLocation() {
        hasTestLocation = false;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        started = true;
        deliverFix();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one more fix; does nothing unless started.
     */
    public void requestLocation() {
        if (started) {
            deliverFix();
        }
    }

    private void deliverFix() {
        if (!hasTestLocation) {
            return;
        }
        boolean withAddress = option.isNeedAddress();
        Address address = withAddress
                ? new Address(testProvince, testCity, testDistrict, testStreet)
                : new Address("", "", "", "");
        final BDLocation location = new BDLocation(testLatitude, testLongitude,
                withAddress ? testCityCode : "", address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    // A listener may stop the client; the rest then get nothing.
                    if (!started) {
                        return;
                    }
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
