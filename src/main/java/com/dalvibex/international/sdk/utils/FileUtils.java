/*
 * Handles the SDK's file work through AppUtils' context: background downloads on the shared pool,
 * saving a bitmap to the media store, and appending lines to a local log. download and saveImage
 * report their outcome with a toast. toast posts to the main thread, so it also works from the
 * pool thread that download runs on. Toast texts are string resources looked up by name through
 * ResourceUtil.
 */
package com.dalvibex.international.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalvibex.international.sdk.thread.ThreadPoolProxyFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * File work of the SDK: downloads, saving screenshots, the local log.
 */
public class FileUtils {
    /**
     * File name inside getFilesDir that writeStringToFile appends to.
     */
    private static final String LOG_FILE = "wan_sdk_log.txt";

    private FileUtils() {
    }

    /**
     * Downloads the URL in the background into the app's external download folder (or its files
     * folder), then shows a toast with the result.
     */
    public static void download(final String url) {
        // A null or empty URL returns without a toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    Context context = AppUtils.getContext();
                    File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    // getExternalFilesDir returns null when shared storage is not available, so
                    // the internal files folder is used instead.
                    if (dir == null) {
                        dir = context.getFilesDir();
                    }
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The file name is the last path segment; for example, a path ending in
                    // /files/setup.zip saves as setup.zip. A URL with no path saves as "download",
                    // and an existing file with that name is overwritten.
                    String name = Uri.parse(url).getLastPathSegment();
                    file = new File(dir, TextUtils.isEmpty(name) ? "download" : name);

                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 15 seconds to connect.
                    conn.setConnectTimeout(15000);
                    copy(conn.getInputStream(), file);
                    LogUtil.i("downloaded: " + file.getAbsolutePath());
                    toast("wan_tips_download_finish");
                } catch (Exception e) {
                    LogUtil.e("download error: " + e.getMessage());
                    // The partly written file is deleted so that a broken download is not left
                    // behind; file is still null if the failure came before it was named.
                    if (file != null) {
                        file.delete();
                    }
                    toast("wan_tips_download_failed");
                }
            }
        });
    }

    /**
     * Copies the stream into the file and closes both.
     */
    public static void copy(InputStream input, File file) throws IOException {
        // try-with-resources closes both streams even when a read or write throws, and it closes
        // the input even if opening the file fails.
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                // Writes only len bytes, because the last read may fill the buffer only partly.
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Saves the bitmap to the device's pictures and shows a toast with the result.
     */
    public static boolean saveImage(Bitmap bitmap) {
        boolean saved = false;
        if (bitmap != null) {
            try {
                String title = "screenshot_" + System.currentTimeMillis();
                // insertImage returns null when the insert fails, and that counts as not saved;
                // the millisecond timestamp gives each title a different name.
                String uri = MediaStore.Images.Media.insertImage(AppUtils.getContext().getContentResolver(),
                        bitmap, title, title);
                saved = uri != null;
            } catch (Exception e) {
                LogUtil.e("save image error: " + e.getMessage());
            }
        }
        // A null bitmap also shows the failure toast.
        toast(saved ? "wan_tips_save_success" : "wan_tips_save_failed");
        return saved;
    }

    /**
     * Appends the text to the SDK's log file in the app's files folder.
     */
    public static void writeStringToFile(String content) {
        // Null content writes nothing.
        if (content == null) {
            return;
        }
        try {
            // Opened in append mode so earlier lines are kept, and each call adds one line ending
            // in "\n".
            FileOutputStream out = new FileOutputStream(new File(AppUtils.getContext().getFilesDir(), LOG_FILE), true);
            out.write((content + "\n").getBytes(Charset.forName("UTF-8")));
            out.close();
        } catch (Exception e) {
            LogUtil.e("write log error: " + e.getMessage());
        }
    }

    private static void toast(final String resName) {
        // Posting to the main looper lets callers on background threads show toasts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(AppUtils.getContext().getString(ResourceUtil.getResStr(resName)));
            }
        });
    }
}
