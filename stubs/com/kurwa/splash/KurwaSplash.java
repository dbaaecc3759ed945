// A replacement for a splash player library that is not available: it shows the images of one assets
// folder (sorted by name) one after another, full screen over the activity, each for a fixed time, then
// calls the finish listener on the main looper. With no folder or no images it finishes at once.
package com.kurwa.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KurwaSplash {
    private static final String TAG = "KurwaSplash";
    /** How long each image stays on screen, in milliseconds. */
    public static final long STEP_MILLIS = 1500;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> images = new ArrayList<>();
    private boolean log = false;
    private String directory;
    private KurwaSplashFinishListener listener;
    private ImageView view;
    private int index;
    private boolean running;

    public KurwaSplash(Activity activity) {
        this.activity = activity;
    }

    public void SwitchLog(boolean on) {
        log = on;
    }

    public void SetCustomSplashDirectory(String assetsFolder) {
        directory = assetsFolder;
    }

    public void Init(KurwaSplashFinishListener finishListener) {
        listener = finishListener;
        images.clear();
        if (directory == null || directory.length() == 0) {
            log("no splash directory");
            return;
        }
        try {
            String[] names = activity.getAssets().list(directory);
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    String lower = name.toLowerCase();
                    if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                            || lower.endsWith(".webp") || lower.endsWith(".bmp")) {
                        images.add(directory + "/" + name);
                    }
                }
            }
        } catch (Exception e) {
            log("cannot list " + directory + ": " + e);
        }
        log("images: " + images);
    }

    public void Play() {
        handler.removeCallbacksAndMessages(null);
        running = true;
        index = 0;
        showNext();
    }

    public void Stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            view = null;
        }
        log("stopped");
    }

    private void showNext() {
        if (!running) {
            return;
        }
        Bitmap bitmap = null;
        while (bitmap == null && index < images.size()) {
            String path = images.get(index++);
            try (InputStream in = activity.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                log("cannot open " + path + ": " + e);
            }
            if (bitmap != null) {
                log("showing " + path);
            }
        }
        if (bitmap == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
            return;
        }
        if (view == null) {
            view = new ImageView(activity);
            view.setBackgroundColor(Color.BLACK);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setClickable(true);
            activity.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setImageBitmap(bitmap);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        }, STEP_MILLIS);
    }

    private void finish() {
        if (!running) {
            return;
        }
        running = false;
        log("finished");
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void log(String msg) {
        if (log) {
            Log.d(TAG, msg);
        }
    }
}
