/*
 * Caches remote images on disk. The constructor copies the URL list, then on a pooled background
 * thread downloads, one after another, each URL whose cache file is missing, and signals
 * completion at the end. getImageFile maps a URL to its cache path, and readers use it to find a
 * finished image.
 */
package com.dalvibex.international.sdk.floatview;

import com.dalvibex.international.sdk.thread.ThreadPoolProxyFactory;
import com.dalvibex.international.sdk.utils.AppUtils;
import com.dalvibex.international.sdk.utils.FileUtils;
import com.dalvibex.international.sdk.utils.LogUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the float button images into the app's cache as soon as it is built, then calls
 * onFinish once from a background thread (also when some or all downloads failed).
 */
public class FloatImageDownload {

    public interface OnDownLoadFinishBack {
        void onFinish();
    }

    public FloatImageDownload(List<String> imgUrls, final OnDownLoadFinishBack callback) {
        final List<String> urls = imgUrls == null ? new ArrayList<String>() : new ArrayList<>(imgUrls);
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    File file = getImageFile(url);
                    // An existing file counts as done. A failed download leaves no file, so it is
                    // retried on the next run.
                    if (!file.exists()) {
                        download(url, file);
                    }
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Where the image of this URL is (or will be) cached.
     */
    public static File getImageFile(String url) {
        File dir = new File(AppUtils.getContext().getCacheDir(), "wan_float");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the URL's hash in hex; for example, hashCode -1 gives "ffffffff.img".
        return new File(dir, Integer.toHexString(url.hashCode()) + ".img");
    }

    private static void download(String url, File file) {
        // Writing to a .tmp file and renaming it at the end keeps a half-written download from
        // ever showing up under the cached name.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            FileUtils.copy(conn.getInputStream(), tmp);
            tmp.renameTo(file);
        } catch (Exception e) {
            tmp.delete();
            LogUtil.e("float image download error: " + url + " " + e.getMessage());
        }
    }
}
