/*
 * Sends the SDK's HTTP requests and delivers the results to an HttpCallback on the main thread.
 * post, pay and get prepare a URL and body (post can serialize a parameter map to JSON and append
 * a signature) and hand them to sendRequest. sendRequest runs the exchange on a pool thread, sends
 * and stores cookies through CookieUtil, and unwraps the server's JSON envelope. Every callback is
 * posted to one main-looper Handler, so for a request started on the main thread the order is
 * onHttpStart, then onHttpSuccess or onHttpError, then onHttpEnd. An errno of 2 also triggers a
 * delayed token-invalid notice.
 */
package com.dalvibex.international.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvibex.international.sdk.callback.HttpCallback;
import com.dalvibex.international.sdk.impl.LoginImpl;
import com.dalvibex.international.sdk.thread.ThreadPoolProxyFactory;
import com.dalvibex.international.sdk.utils.AppUtils;
import com.dalvibex.international.sdk.utils.DesTool;
import com.dalvibex.international.sdk.utils.JsonUtils;
import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.ResourceUtil;
import com.dalvibex.international.sdk.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WanRequest {
    private static final String REQUEST_POST = "POST";
    private static final String REQUEST_GET = "GET";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile WanRequest instance;
    /**
     * Bound to the main looper, so every onStart/onSuccess/onError/onEnd callback and the
     * token-invalid toast run on the UI thread, whichever pool thread produced them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private WanRequest() {
    }

    public static WanRequest getInstance() {
        if (instance == null) {
            synchronized (WanRequest.class) {
                if (instance == null) {
                    instance = new WanRequest();
                }
            }
        }
        return instance;
    }

    /**
     * 通用的POST请求.
     *
     * @param context context
     * @param url url
     * @param params 参数
     * @param isSign 是否需要签名
     * @param callback 回调
     */
    public void post(Activity context, String url, Map<String, Object> params, boolean isSign,
                     HttpCallback callback) {
        if (TextUtils.isEmpty(url)) {
            onError(callback, "请求地址为空");
            return;
        }
        // A null map or one that serializes to empty becomes "", so the signature is computed over
        // "" and the POST writes zero bytes.
        String body = null;
        if (params != null) {
            body = JsonUtils.mapToJsonString(params);
        }
        if (TextUtils.isEmpty(body)) {
            body = "";
        }
        // The signature is taken over the exact body that is sent and appended after "sign=" in
        // the URL, so the body must not change after this point or the two will differ.
        if (isSign) {
            String sign = DesTool.getSign(body);
            url = url + sign;
        }
        sendRequest(context, url, body, REQUEST_POST, callback);
    }

    /**
     * 用于请求支付的回调地址.
     */
    public void pay(Context context, String url, String json, HttpCallback callback) {
        sendRequest(context, url, json, REQUEST_POST, callback);
    }

    public void get(Activity context, String url, HttpCallback callback) {
        // Unlike post, a null callback here ends the call silently with no request made.
        if (callback == null) {
            LogUtil.i("请求支付回调为空！");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onError(callback, "请求地址为空");
            return;
        }
        sendRequest(context, url, "", REQUEST_GET, callback);
    }

    /**
     * 提交信息到服务器.
     *
     * @param context context
     * @param url url
     * @param json json
     * @param requestMethod 请求方式
     * @param callback 请求回调
     */
    private void sendRequest(final Context context, final String url, final String json,
                             final String requestMethod, final HttpCallback callback) {
        // Posted from the calling thread before the work is queued, so it reaches the Handler
        // queue ahead of any result message.
        onStart(callback);
        final boolean isPost;
        // Any method string other than exactly "POST" is treated as GET.
        if (TextUtils.isEmpty(requestMethod) || !REQUEST_POST.equals(requestMethod)) {
            isPost = false;
        } else {
            isPost = true;
        }
        // For an empty URL, only onHttpStart and onHttpError are delivered; onHttpEnd is posted
        // only from inside the runnable.
        if (TextUtils.isEmpty(url)) {
            onError(callback, "url is null");
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // 创建连接
                        URL requestUrl = new URL(url);
                        HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                        // For GET the method is left at HttpURLConnection's default, which is GET;
                        // doOutput below is enabled only for POST.
                        if (isPost) {
                            httpURLConnection.setRequestMethod(requestMethod);
                        }
                        httpURLConnection.setRequestProperty("Charset", "UTF-8");
                        httpURLConnection.setConnectTimeout(15000);
                        httpURLConnection.setReadTimeout(15000);
                        httpURLConnection.setDoOutput(isPost);
                        httpURLConnection.setUseCaches(false);
                        httpURLConnection.setRequestProperty("Cookie", CookieUtil.getCookie(context, url));
                        if (isPost) {
                            // 获取URLConnection对象对应的输出流
                            OutputStream outputStream = httpURLConnection.getOutputStream();
                            // 发送请求参数
                            outputStream.write(json.getBytes());
                            outputStream.flush();
                            outputStream.close();
                        }

                        // 读取响应
                        BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(),
                                "UTF-8"), 8 * 1024);
                        StringBuilder resultBuffer = new StringBuilder("");
                        String inputLine;
                        while ((inputLine = br.readLine()) != null) {
                            // readLine strips line breaks, so a multi-line response body is
                            // concatenated into one line before JSON parsing.
                            resultBuffer.append(inputLine);
                        }
                        br.close();
                        CookieUtil.setCookie(context, httpURLConnection);
                        String data = resultBuffer.toString();

                        if (TextUtils.isEmpty(data)) {
                            onError(callback, "data is null");
                        } else {
                            JSONObject envelope = new JSONObject(data);
                            // The envelope must have an integer errno; if it is missing or not
                            // numeric, a JSONException reaches the catch.
                            int errorCode = envelope.getInt("errno");
                            // errno 1 means success, 2 means the token is invalid, and any other
                            // value is a server error whose "msg" text is passed on.
                            if (errorCode == 1) {
                                // getString hands back "data" as text even when it is a JSON
                                // object or array, and callers receive that text unparsed.
                                String payload = envelope.getString("data");
                                if (TextUtils.isEmpty(payload)) {
                                    String errorInfo = "data is null";
                                    LogUtil.e(errorInfo);
                                    onError(callback, errorInfo);
                                } else {
                                    // An empty array payload "[]" is replaced with "{}", so
                                    // callers always get a value that parses as an object in that
                                    // case; non-empty arrays and objects pass through unchanged.
                                    Object parsed = new JSONTokener(payload).nextValue();
                                    if (parsed instanceof JSONArray) {
                                        JSONArray array = (JSONArray) parsed;
                                        if (array.length() == 0) {
                                            payload = "{}";
                                        }
                                    }
                                    onSuccess(callback, payload);
                                }
                            } else if (errorCode == 2) {
                                // The callback gets the error first; the toast and LoginImpl token
                                // reset follow about 2 seconds later on the main thread.
                                onError(callback, "token invaild");
                                loginInVail();
                            } else {
                                String errorInfo = "server error：" + envelope.getString("msg");
                                LogUtil.e(errorInfo);
                                onError(callback, errorInfo);
                            }
                        }

                    } catch (Exception e) {
                        // Covers malformed URLs, network failures, timeouts after 15 s, HTTP error
                        // statuses and JSON errors; each is reported as "local error:" plus the
                        // exception message.
                        onError(callback, "local error:" + e.getMessage());
                    }
                    // Placed after the try/catch, so onHttpEnd follows both success and every
                    // error path inside the runnable.
                    onEnd(callback);
                }
            };
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
        }
    }

    private void loginInVail() {
        // Runs on the main-looper handler after 2000 ms, so the toast and token reset happen on
        // the UI thread after the error callback has been posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLong(AppUtils.getContext().getString(ResourceUtil.getResStr("wan_tips_login_in_vail")));
                LoginImpl.getInstance().setTokenInVail();
            }
        }, 2000L);
    }


    /**
     * Each of these helpers skips a null callback and otherwise posts to the main-thread handler;
     * FIFO posting keeps the start, result and end order.
     */
    private void onStart(final HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpStart();
                }
            });
        }
    }

    private void onSuccess(final HttpCallback callBack, final String data) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpSuccess(data);
                }
            });
        }
    }

    private void onError(final HttpCallback callBack, final String msg) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpError(msg);
                }
            });
        }
    }

    private void onEnd(final HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpEnd();
                }
            });
        }
    }
}
