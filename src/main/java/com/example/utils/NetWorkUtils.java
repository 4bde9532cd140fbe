/*
 * Reads the active network from ConnectivityManager to tell whether it is connected and to name
 * its kind. getNetworkTypeName checks in order: no connection, then Wi-Fi, then a WAP access
 * point, then the mobile subtype.
 */
package com.example.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetWorkUtils {

    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前网络："wifi"、"2g"、"3g"（3G及更快的移动数据，含4G）、"wap"，无网络为"none"
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String extra = info.getExtraInfo();
        // On mobile networks the extra info carries the access point name, matched here regardless
        // of case.
        if (extra != null && extra.toLowerCase().contains("wap")) {
            return "wap";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            // Every subtype other than GPRS, EDGE and CDMA, including unknown ones, counts as 3g.
            default:
                return "3g";
        }
    }
}
