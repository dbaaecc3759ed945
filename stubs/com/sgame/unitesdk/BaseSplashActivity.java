// Stand-in for the splash screen of the channel SDK in package com.sgame.unitesdk (not available
// here): it shows a plain black background (the subclasses give none), then calls the subclass's
// endOfSplash from the main looper.
package com.sgame.unitesdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import standin.StandIn;

public abstract class BaseSplashActivity extends Activity {
    private boolean ended;

    public abstract void endOfSplash();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View background = new View(this);
        background.setBackgroundColor(Color.BLACK);
        setContentView(background);
        StandIn.record("BaseSplashActivity.onCreate", this);
        StandIn.post(() -> {
            if (!ended && !isFinishing()) {
                ended = true;
                endOfSplash();
            }
        });
    }
}
