// Stand-in for the social network's share SDK (a service reached through another program on the
// device, not available here): a share is recorded and answered as posted, on the main looper.
package com.facebook.share;

import android.app.Activity;

import standin.StandIn;

public class ShareClient {
    private final Activity activity;

    public ShareClient(Activity activity) {
        this.activity = activity;
    }

    public void share(String quote, final String url, final ShareListener listener) {
        StandIn.record("ShareClient.share", activity, quote, url);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess("post-" + Math.abs(url.hashCode()));
            }
        });
    }
}
