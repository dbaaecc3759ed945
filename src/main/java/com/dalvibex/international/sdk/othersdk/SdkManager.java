package com.dalvibex.international.sdk.othersdk;

/**
 * Tells which optional third-party libraries were packed with the game.
 */
public class SdkManager {
    private static final String NAVER_CAFE_CLASS = "com.naver.glink.android.sdk.Glink";

    /**
     * The cafe library is optional; it is usable only when its classes are present.
     */
    public static boolean isNaverCafeUseable() {
        try {
            // Looking the class up by name lets this code build and run without the library.
            Class.forName(NAVER_CAFE_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
