/*
 * Base activity that keeps itself in the context field and gives subclasses resource lookups by
 * name, a bridge that calls a JavaScript function in fq_webView, and a copy-to-clipboard helper.
 * callJsMethod needs a subclass to have assigned fq_webView first, and onCreate must have run so
 * that context is set.
 */
package com.dalvibex.international.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalvibex.international.sdk.utils.AppUtils;
import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.ResourceUtil;
import com.dalvibex.international.sdk.utils.ToastUtil;

public class BaseActivity extends FragmentActivity {

    protected FragmentActivity context;
    protected WebView fq_webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
    }

    /**
     * Both lookups go through ResourceUtil, resolving ids from a resource name string rather than
     * from generated R constants.
     */
    protected int getLayoutId(String resName) {
        return ResourceUtil.getLayoutId(resName);
    }

    protected int getResId(String resName) {
        return ResourceUtil.getResId(resName);
    }


    public void callJsMethod(@NonNull final String methodName, final String... methodParam) {
        if (TextUtils.isEmpty(methodName)) {
            LogUtil.e("JsMethod is null!!!");
        } else {
            // All parameters are joined with commas into one string and passed as a single JS
            // argument, so ("a", "b") reaches the page as one argument 'a,b', not two.
            final StringBuilder paramContent = new StringBuilder();
            if (methodParam != null) {
                int length = methodParam.length;
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        if (i == 0) {
                            paramContent.append(methodParam[i]);
                        } else {
                            paramContent.append(",");
                            paramContent.append(methodParam[i]);
                        }
                    }
                }
            }
            // WebView calls have to run on the UI thread, so loading is posted there, which lets
            // callJsMethod be called from any thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 转义参数，避免破坏单引号包裹的 JS 字符串
                    String escapedParam = paramContent.toString()
                            .replace("\\", "\\\\")
                            .replace("'", "\\'")
                            .replace("\n", "\\n")
                            .replace("\r", "\\r");
                    // Example: method f with params it's and x produces javascript:f('it\'s,x').
                    // The method name is inserted unescaped.
                    String jsMethod = String.format("javascript:%s('%s')", methodName, escapedParam);
                    fq_webView.loadUrl(jsMethod);
                }
            });
        }

    }


    //复制内容到剪切板
    public void copy(String msg) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", msg);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        } else {
            clipboard.setText(msg);
        }
        // The confirmation toast text comes from the string resource named wan_tips_copy.
        ToastUtil.showShort(AppUtils.getContext().getString(ResourceUtil.getResStr("wan_tips_copy")));
    }
}
