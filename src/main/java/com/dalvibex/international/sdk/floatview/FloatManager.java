/*
 * Keeps at most one floating button over an activity. createLogoFloatView builds the view, shows
 * the first cached float image or a fallback circle on it, and wires a drag-aware touch listener
 * and a click that opens the float page. It then adds the view to the window's decor view, and
 * removeLogoFloatView detaches it again. The only shared state is a weak reference to the current
 * button, which both paths read and clear on the main thread.
 */
package com.dalvibex.international.sdk.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvibex.international.sdk.bean.FloatInfo;
import com.dalvibex.international.sdk.http.Api;
import com.dalvibex.international.sdk.ui.WebActivity;
import com.dalvibex.international.sdk.utils.SpUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The float button shown over the game after login: a small draggable button in the game
 * activity's window that opens the SDK's float page (WebActivity.openWebFloatView).
 */
public class FloatManager {
    private static final int SIZE_DP = 48;
    /**
     * This reference is weak, so the static field does not keep the button, and through it the
     * activity, alive after the window is gone.
     */
    private static WeakReference<View> floatView;

    private FloatManager() {
    }

    /**
     * Shows the button in the activity (replacing one shown before). Must run on the UI thread.
     */
    public static void createLogoFloatView(final Activity activity, FloatInfo floatInfo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any earlier button is detached first, so a repeated call never stacks two buttons.
        doRemove();
        float density = activity.getResources().getDisplayMetrics().density;
        // Example: a density of 2.0 gives a 96-pixel square and a drag slop of 24 pixels.
        int size = (int) (SIZE_DP * density);

        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only an image that is already cached is used. Nothing is downloaded here, so without an
        // earlier download the fallback circle shows.
        Bitmap logo = loadLogo(floatInfo);
        if (logo != null) {
            view.setImageBitmap(logo);
        } else {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#CC3F7FBF"));
            circle.setStroke((int) (2 * density), Color.WHITE);
            view.setBackground(circle);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openWebFloatView(activity, Api.URL_SDK_HOME + SpUtil.getSdkToken());
            }
        });
        view.setOnTouchListener(new DragListener(size / 4));

        // DragListener casts the view's layout params to FrameLayout.LayoutParams and moves the
        // button through its margins, so the params must stay of this type.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
        params.topMargin = activity.getResources().getDisplayMetrics().heightPixels / 3;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(view, params);
        floatView = new WeakReference<View>(view);
    }

    /**
     * Removes the button; may be called from any thread.
     */
    public static void removeLogoFloatView() {
        // View changes must happen on the main thread, so calls from other threads are posted to
        // it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doRemove();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doRemove();
                }
            });
        }
    }

    private static void doRemove() {
        View view = floatView == null ? null : floatView.get();
        // The reference is cleared first, so it is dropped whether or not the view is still
        // attached.
        floatView = null;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    private static Bitmap loadLogo(FloatInfo floatInfo) {
        if (floatInfo == null || floatInfo.getAllImgList().isEmpty()) {
            return null;
        }
        File file = FloatImageDownload.getImageFile(floatInfo.getAllImgList().get(0));
        // Returns the first listed image, or null if its file is not cached yet.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * Moves the button with the finger; a touch that moves less than the slop is a click.
     */
    private static class DragListener implements View.OnTouchListener {
        private final int slop;
        private float downX;
        private float downY;
        private int startLeft;
        private int startTop;
        private boolean dragging;

        DragListener(int slop) {
            this.slop = slop;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startLeft = params.leftMargin;
                    startTop = params.topMargin;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Until the finger leaves the slop square on either axis, the touch may still
                    // become a click. Once dragging starts, it stays on for the rest of the
                    // gesture.
                    if (!dragging && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                        return true;
                    }
                    dragging = true;
                    View parent = (View) v.getParent();
                    // Example: with startLeft 100 and dx 50, in a 1080-wide parent with a 96-wide
                    // button, leftMargin becomes 150. It is capped at 984.
                    params.leftMargin = clamp(startLeft + (int) dx, parent.getWidth() - v.getWidth());
                    params.topMargin = clamp(startTop + (int) dy, parent.getHeight() - v.getHeight());
                    v.setLayoutParams(params);
                    return true;
                case MotionEvent.ACTION_UP:
                    // Only a touch that never started dragging counts as a click, and performClick
                    // then runs the click listener.
                    if (!dragging) {
                        v.performClick();
                    }
                    return true;
                default:
                    return true;
            }
        }

        /**
         * Keeps value within 0..max; a negative max (button larger than its parent) pins it at 0.
         * For example, clamp(-10, 984) is 0 and clamp(1200, 984) is 984.
         */
        private static int clamp(int value, int max) {
            return Math.max(0, Math.min(value, Math.max(0, max)));
        }
    }
}
