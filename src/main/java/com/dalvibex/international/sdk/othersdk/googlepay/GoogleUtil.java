/*
 * Reads the device advertising id on a pool thread and saves it to preferences when one is
 * available.
 */
package com.dalvibex.international.sdk.othersdk.googlepay;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dalvibex.international.sdk.thread.ThreadPoolProxyFactory;
import com.dalvibex.international.sdk.utils.AppUtils;
import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.SpUtil;

public class GoogleUtil {

    public static void getGoogleAdId() {
        // Fetching the advertising id blocks, so it must not run on the main thread.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppUtils.getContext());
                } catch (Exception e) {
                    // Any failure leaves adInfo null, so the id is empty, nothing is saved, and a
                    // previously saved id stays as it was.
                    e.getMessage();
                }
                boolean isLimitAdTracking = adInfo != null && adInfo.isLimitAdTrackingEnabled();
                LogUtil.i(" Google ad id isLimitAdTrackingEnabled :" + isLimitAdTracking);
                String id = adInfo != null ? adInfo.getId() : "";
                LogUtil.e("GID: " + id);
                // An empty id is never written, so it cannot overwrite a stored one.
                if (!TextUtils.isEmpty(id))
                    SpUtil.setGoogleADID(id);
            }
        });
    }
}
