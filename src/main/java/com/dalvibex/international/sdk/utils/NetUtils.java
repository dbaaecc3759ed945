/*
 * Reads the active network from ConnectivityManager through AppUtils' context and reports either
 * its kind or whether it is up. Both public methods share getActiveNetwork and catch its failures,
 * but they answer those failures differently.
 */
package com.dalvibex.international.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state (needs ACCESS_NETWORK_STATE; without it the network counts as connected).
 */
public class NetUtils {

    private NetUtils() {
    }

    /**
     * "wifi", "mobile", "ethernet", "other" or "none".
     */
    @SuppressWarnings("deprecation")
    public static String getNetType() {
        try {
            NetworkInfo info = getActiveNetwork();
            // No active network, or one that is not yet connected, gives "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "mobile";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ethernet";
                default:
                    // Any other connection type, such as Bluetooth or VPN, gives "other".
                    return "other";
            }
        } catch (Exception e) {
            // Any failure, such as a missing permission, gives "unknown" rather than a network
            // type.
            return "unknown";
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        try {
            NetworkInfo info = getActiveNetwork();
            return info != null && info.isConnected();
        } catch (Exception e) {
            // On failure, true is returned so that a failed check does not report the network as
            // down.
            return true;
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated as having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
