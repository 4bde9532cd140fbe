// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode), which can't be had here: the address server, answering with an address a test set.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/**
 * A reverse lookup answers with the address given to setTestAddress, for any point; with none set
 * it answers RESULT_NOT_FOUND. The answer reaches the listener on the main looper.
 */
public class GeoCoder {

    private static ReverseGeoCodeResult.AddressComponent testAddress;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /**
     * The address every reverse lookup finds; a null city clears it.
     */
    public static void setTestAddress(String province, String city, String district, String street) {
        if (city == null) {
            testAddress = null;
            return;
        }
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.province = province;
        address.city = city;
        address.district = district;
        address.street = street;
        testAddress = address;
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * A lookup still on its way reaches no listener afterwards.
     */
    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(testAddress);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
