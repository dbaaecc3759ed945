// Stand-in for the splash screen of the channel SDK in package com.sqsdk.sdk (not available here): it
// shows the background colour the subclass gives, then calls the subclass's onSqSplashStop from the
// main looper.
package com.sqsdk.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import standin.StandIn;

public abstract class SqSplashActivity extends Activity {
    private boolean stopped;

    public abstract int getSqBackgroundColor();

    public abstract void onSqSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View background = new View(this);
        background.setBackgroundColor(getSqBackgroundColor());
        setContentView(background);
        StandIn.record("SqSplashActivity.onCreate", this);
        StandIn.post(() -> {
            if (!stopped && !isFinishing()) {
                stopped = true;
                onSqSplashStop();
            }
        });
    }
}
