package com.dalvibex.international.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Screenshots of an activity's window.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Draws the window's decor view into a bitmap, without the status bar area unless asked.
     * Views are drawn on the main thread; a caller on another thread (e.g. a page script) waits
     * for it up to 3 seconds. Null when the window has no size yet or drawing failed.
     */
    public static Bitmap screenShot(final Activity activity, final boolean withStatusBar) {
        // Already on the main thread: draw now. Posting and then waiting here would block the very
        // thread that must run the post, until the timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return draw(activity, withStatusBar);
        }
        // One-element array so the posted Runnable can hand the bitmap back to the waiting thread.
        final Bitmap[] result = new Bitmap[1];
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = draw(activity, withStatusBar);
                } finally {
                    // In finally so the waiter is released even if draw throws.
                    done.countDown();
                }
            }
        });
        try {
            // On timeout or interrupt the result is whatever was set by then, usually null.
            done.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    private static Bitmap draw(Activity activity, boolean withStatusBar) {
        try {
            View view = activity.getWindow().getDecorView();
            int width = view.getWidth();
            int height = view.getHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            if (withStatusBar) {
                return bitmap;
            }
            Rect frame = new Rect();
            view.getWindowVisibleDisplayFrame(frame);
            // Clamped to 0..height-1 so the crop keeps at least one row; e.g. height 1920 and
            // frame.top 72 give a 1848-row bitmap.
            int top = Math.max(0, Math.min(frame.top, height - 1));
            if (top == 0) {
                return bitmap;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, 0, top, width, height - top);
            // The full-size bitmap is freed once the cropped copy exists.
            bitmap.recycle();
            return cropped;
        } catch (Exception e) {
            LogUtil.e("screenshot error: " + e.getMessage());
            return null;
        }
    }
}
