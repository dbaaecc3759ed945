package com.dalvibex.international.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/**
 * Picks an image from the device for a web page's file input: openAlbum starts the picker, and
 * the chosen image is copied into the app's cache so getPhotoPath can give a file path.
 */
public class PhotoUtils {
    /**
     * Request code for the picker; isSuccess only takes results that carry this code.
     */
    private static final int REQUEST_ALBUM = 0x5A1;
    private final Activity activity;
    private Uri lastUri;
    private String photoPath;

    private PhotoUtils(Activity activity) {
        this.activity = activity;
    }

    public static PhotoUtils getInstance(Activity activity) {
        return new PhotoUtils(activity);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } catch (Exception e) {
            LogUtil.e("open album error: " + e.getMessage());
        }
    }

    /**
     * Whether this result is a picked image that could be copied. May be called more than once
     * for the same result; the image is copied once.
     */
    public boolean isSuccess(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return false;
        }
        Uri uri = data.getData();
        // Same Uri as an earlier call: that result was already handled, so answer from the earlier
        // copy without copying again.
        if (uri.equals(lastUri)) {
            return photoPath != null;
        }
        // lastUri is set before copying, so a failed copy is not retried for this Uri; later calls
        // for it return false.
        lastUri = uri;
        photoPath = copyToCache(uri);
        return photoPath != null;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    private String copyToCache(Uri uri) {
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The timestamp gives each pick its own file in the cache directory.
            File file = new File(activity.getCacheDir(), "wan_photo_" + System.currentTimeMillis() + ".jpg");
            FileUtils.copy(in, file);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("copy photo error: " + e.getMessage());
            return null;
        }
    }
}
