/*
 * Shows toast messages through one shared Toast that is created on first use and then reused, so a
 * new message replaces the current toast's text and duration instead of queueing another toast.
 */
package com.dalvibex.international.sdk.utils;

import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    private ToastUtil() {
    }

    /**
     * 显示一般时间的（会清除之前的内容）
     */
    public static void showShort(String msg) {
        if (toast == null) {
            toast = Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 显示较长时间的（会清除之前的内容）
     */
    public static void showLong(String msg) {
        if (toast == null) {
            toast = Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
