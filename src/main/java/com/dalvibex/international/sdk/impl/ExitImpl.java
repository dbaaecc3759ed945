/*
 * Shows a confirm dialog for leaving the game and reports the player's choice through a callback
 * held by a lazily created singleton. Only the OK button reports, by calling the stored callback's
 * onSuccess. Cancel, the back key or a tap outside the dialog just dismiss it, so the caller hears
 * nothing in those cases.
 */
package com.dalvibex.international.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalvibex.international.sdk.callback.ExitCallback;
import com.dalvibex.international.sdk.utils.ResourceUtil;

public class ExitImpl {
    private static ExitImpl instance = null;

    ExitCallback fqExitCallback;

    private ExitImpl() {
    }

    /**
     * Created on first call. The second null check inside the lock stops two threads that both saw
     * null from each building an object.
     */
    public static ExitImpl getInstance() {
        if (instance == null) {
            synchronized (ExitImpl.class) {
                if (instance == null) {
                    instance = new ExitImpl();
                }
            }
        }
        return instance;
    }

    public void exit(Activity context, ExitCallback fqExitCallback) {
        // Each exit call replaces the stored callback, so an OK tap on an earlier dialog still on
        // screen answers the latest caller.
        this.fqExitCallback = fqExitCallback;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(ResourceUtil.getResStr("wan_tips_exit"));
        builder.setPositiveButton(ResourceUtil.getResStr("wan_tips_ok"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        exitSuccess();
                    }
                });
        builder.setNegativeButton(ResourceUtil.getResStr("wan_tips_cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(true);// 实现除确定和取消按钮直接点击空白位置取消弹窗.
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    private void exitSuccess() {
        fqExitCallback.onSuccess();
    }
}
