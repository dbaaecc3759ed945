/*
 * Reads device identifiers and hardware facts through AppUtils' context, system services and Build
 * fields, and each method catches its own failures. getMac and getMacAddressFromIp are two routes
 * to the Wi-Fi hardware address: the first asks WifiManager, the second scans the network
 * interfaces. getRandomId makes a fresh id on every call, and keeping one stable is left to the
 * caller.
 */
package com.dalvibex.international.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device facts sent at init. Values the system withholds (no permission, newer Android) come back
 * as "".
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        try {
            // A null ANDROID_ID is returned as "".
            String id = Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getIMei() {
        try {
            TelephonyManager tm = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager and a null id both give "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            // No READ_PHONE_STATE, or not allowed on this Android version.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    @SuppressWarnings("deprecation")
    public static String getMac() {
        try {
            // The Wi-Fi service is fetched from the application context, not from whatever context
            // AppUtils holds.
            WifiManager wifi = (WifiManager) AppUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // On newer Android versions the system returns a fixed placeholder address here rather
            // than the real one, and it is passed on as it is.
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The hardware address of the wlan0 interface, "" when it is not readable.
     */
    public static String getMacAddressFromIp() {
        try {
            // Only the interface named wlan0 (case ignored) is used; if none matches, the loop
            // ends and "" is returned below.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null) {
                    // A wlan0 interface without a readable address returns "" at once, without
                    // checking the other interfaces.
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte is printed as two lowercase hex digits and joined with colons; for
                    // example, bytes 0x0A and 0xFF give "0a:ff".
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.e("mac error: " + e.getMessage());
        }
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * A new random id; SpUtil keeps the first one for the install.
     */
    public static String getRandomId() {
        // Removing the dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
