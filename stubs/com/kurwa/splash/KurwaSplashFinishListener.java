// A replacement for a splash player library that is not available: the callback it calls once the
// last splash image has been shown.
package com.kurwa.splash;

public interface KurwaSplashFinishListener {
    void onFinish();
}
