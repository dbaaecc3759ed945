/*
 * Hosts the SDK's web pages for login, the floating menu and payment in a WebView, and bridges
 * them to native code. The static openers pack the session token, ids, locale and an optional
 * order JSON into one intent extra. initView then loads the URL and installs a page client that
 * tracks whether the current page is the SDK's own and shows a progress dialog. Page scripts drive
 * native work by calling H5GameMutually with an action name and JSON, and Facebook and Google
 * login results go back through callJsMethod. File chooser requests open the photo album,
 * onActivityResult routes the pick to the waiting WebView callback, and back presses and dialog
 * cancels go through doBack.
 */
package com.dalvibex.international.sdk.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dalvibex.international.sdk.bean.PayInfo;
import com.dalvibex.international.sdk.bean.UserInfo;
import com.dalvibex.international.sdk.config.Constants;
import com.dalvibex.international.sdk.impl.LoginImpl;
import com.dalvibex.international.sdk.impl.PayImpl;
import com.dalvibex.international.sdk.othersdk.facebook.FacebookLoginCallback;
import com.dalvibex.international.sdk.othersdk.facebook.FacebookSdk;
import com.dalvibex.international.sdk.othersdk.googlepay.GoogleLoginCallback;
import com.dalvibex.international.sdk.othersdk.googlepay.GoogleLoginHelper;
import com.dalvibex.international.sdk.permission.PermissionHelper;
import com.dalvibex.international.sdk.utils.AppUtils;
import com.dalvibex.international.sdk.utils.EventCountUtil;
import com.dalvibex.international.sdk.utils.FileUtils;
import com.dalvibex.international.sdk.utils.JsonUtils;
import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.PhotoUtils;
import com.dalvibex.international.sdk.utils.ResourceUtil;
import com.dalvibex.international.sdk.utils.ScreenUtils;
import com.dalvibex.international.sdk.utils.SpUtil;
import com.dalvibex.international.sdk.utils.ToastUtil;
import com.dalvibex.international.sdk.web.WanWebChromeClient;
import com.dalvibex.international.sdk.web.WanWebViewClient;
import com.dalvibex.international.sdk.web.WebHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {

    /**
     * Intent extra keys that openWebActivity writes and initView reads back.
     */
    private static final String TAG_URL = "WEB_URL";

    private static final String TAG_TYPE = "WEB_TYPE";

    private static final String TAG_EXTRA = "WEB_EXTRA";

    /**
     * Page types chosen by the public openers; doBack and the uid/role block in openWebActivity
     * branch on them.
     */
    public static final String TYPE_LOGIN = "WEB_LOGIN";
    public static final String TYPE_FLOAT = "WEB_FLOAT";
    public static final String TYPE_PAY = "WEB_PAY ";

    /**
     * Type read from the intent; decides what doBack does.
     */
    private String webType;

    /**
     * JSON built by openWebActivity, returned unchanged to the page when it sends the getExtraData
     * action.
     */
    private String extraData;

    private AndroidForJs androidForJs;

    /**
     * JSON the page sent with the loginSuccess action. While it is empty, a back press or
     * closeLoginWindow reports a failed login instead of a success.
     */
    private String userInfo;

    /**
     * True while the loaded page is on the SDK server's domain. The error handlers swap in the
     * bundled 404 page only then, and clear the flag first so the 404 load cannot trigger another
     * swap.
     */
    private boolean isError = false;

    // Whether the open page is one of the SDK's own: only those may call the bridge.
    private volatile boolean ownPage;

    /**
     * Created on the first file chooser request, then used in onActivityResult to recognise the
     * album result and read the picked file's path.
     */
    private PhotoUtils photoUtils;
    // web回调
    private ValueCallback<Uri> uploadMessage;
    /**
     * The single-Uri form serves the legacy openFileChooser overloads and the array form serves
     * onShowFileChooser; each is cleared once its value is delivered.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Built on the first onPageStarted and reused for every later navigation.
     */
    private ProgressDialog progressDialog;

    public static void openWebFloatView(Activity context, @NonNull String url) {
        openWebActivity(context, url, TYPE_FLOAT, null);
    }

    public static void openWebLoginView(Activity context, @NonNull String url) {
        openWebActivity(context, url, TYPE_LOGIN, null);
    }

    /**
     * The order JSON travels under orderInfo, merged into the same extra as the session fields.
     */
    public static void openWebPayView(Activity context, @NonNull String url, @NonNull PayInfo payInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderInfo", payInfo.getJson());
        openWebActivity(context, url, TYPE_PAY, map);
    }

    /**
     * Builds one JSON string of everything the page may ask for, then starts the activity. Caller
     * entries go in first, so a session key of the same name, such as token, overwrites a caller
     * value. Login pages get no uid, nickname or role; the other types add them.
     */
    private static void openWebActivity(Activity context, @NonNull String url, @NonNull String type, Map<String, Object> extraMap) {

        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort("sever data error...");
        } else {
            Map<String, Object> data = new HashMap<>();
            if (extraMap != null) {
                data.putAll(extraMap);
            }
            if (!type.equals(TYPE_LOGIN)) {
                data.put("uid", SpUtil.getUserId());
                // The nickname is sent only when the last third-party login was Facebook, a flag
                // that facebookLogin sets and googleLogin clears.
                if (LoginImpl.isFacebook && !TextUtils.isEmpty(SpUtil.getFacebookNikeName())) {
                    data.put("nikeName", SpUtil.getFacebookNikeName());
                }
                String roleInfo = SpUtil.getRoleInfo();
                JSONObject roleObj = null;
                // A role string that is not a valid JSON object is logged and left out; the launch
                // goes on without roleInfo.
                try {
                    roleObj = new JSONObject(roleInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (roleObj != null) {
                    data.put("roleInfo", roleObj);
                }
            }
            data.put("token", SpUtil.getSdkToken());
            data.put("appName", AppUtils.getAppName());
            data.put("show_ltd", SpUtil.getLogoShow());
            data.put("language", AppUtils.getLanguage());
            data.put("country", AppUtils.getCountry());
            String extra = JsonUtils.mapToJsonString(data);

            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(TAG_URL, url);
            intent.putExtra(TAG_TYPE, type);
            intent.putExtra(TAG_EXTRA, extra);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("wan_activity_common"));
        initView();
    }


    /**
     * Reads the three extras and, for a non-empty URL, sets up the WebView. The bridge, page
     * client, download listener and chrome client are all installed before loadUrl, so the first
     * page already has them.
     */
    private void initView() {
        webType = getIntent().getStringExtra(TAG_TYPE);
        extraData = getIntent().getStringExtra(TAG_EXTRA);
        String url = getIntent().getStringExtra(TAG_URL);

        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort("web url is null!");
            finish();
        } else {
            if (androidForJs == null) {
                androidForJs = new AndroidForJs();
            }
            fq_webView = findViewById(getResId("wan_webView"));
            WebHelper.init(context, fq_webView);
            fq_webView.setBackgroundColor(Color.TRANSPARENT);
            // The bridge is reachable from every page, so H5GameMutually checks ownPage itself.
            fq_webView.addJavascriptInterface(androidForJs, WebHelper.JsName);
            // Set before the first load in case the page calls the bridge before onPageStarted
            // fires.
            ownPage = isOwnPage(url);

            fq_webView.setWebViewClient(new WanWebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LogUtil.i(url);
                    // Recomputed on every navigation, so a link or redirect to an outside site
                    // loses bridge access until an SDK page loads again.
                    ownPage = isOwnPage(url);
                    // Strips the scheme so the domain check matches the server on either http or
                    // https.
                    String doMainUrl = Constants.API_BASE.replace("https://", "").replace("http://", "");
                    if (url.contains(doMainUrl)) {
                        isError = true;
                    } else {
                        isError = false;
                    }

                    // Cancelling the dialog with back runs the same logic as a back press on the
                    // page.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(true);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                doBack();
                            }
                        });
                    }

                    dialogShow();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // On API 23 and up, the request-based overload below passes main-frame errors
                    // to this method through its super call. The version check keeps the 404
                    // handling in one place there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        LogUtil.i(errorCode + " (api < 23) " + description);
                        if (isError) {
                            isError = false;
                            fq_webView.loadUrl("file:///android_asset/page/404.html");
                        }
                    }
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    LogUtil.i(error.getErrorCode() + " (api >= 23) " + error.getDescription().toString() + request.isForMainFrame());
                    // Only main-frame failures replace the page; a failed image or script on a
                    // working page is just logged.
                    if (isError && request.isForMainFrame()) {
                        isError = false;
                        fq_webView.loadUrl("file:///android_asset/page/404.html");
                    }
                    dialogDismiss();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    dialogDismiss();
                }
            });

            // Downloads go to FileUtils instead of an outside browser.
            fq_webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    ToastUtil.showShort("downloading...");
                    FileUtils.download(url);
                }
            });

            // All four file chooser entry points, the legacy overloads and the API 21
            // onShowFileChooser, store their callback and open the album. The picked file arrives
            // later in onActivityResult.
            fq_webView.setWebChromeClient(new WanWebChromeClient() {
                @Override
                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    uploadMessage = valueCallback;
                    choosePhoto();
                }

                @Override
                public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                    uploadMessage = valueCallback;
                    choosePhoto();
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    uploadMessage = valueCallback;
                    choosePhoto();
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    uploadMessageAboveL = filePathCallback;
                    choosePhoto();
                    // Returning true tells the WebView the callback is taken, so it must later
                    // receive a value, even null, before another chooser can open.
                    return true;
                }
            });

            fq_webView.loadUrl(url);

        }

    }


    // The pages of the SDK's server (the API base) and the SDK's local pages.
    private boolean isOwnPage(String url) {
        // The trailing slash means a host that only begins with the base string, with more
        // characters after it, does not count as the SDK's own.
        return url.startsWith(Constants.API_BASE + "/") || url.startsWith("file:///android_asset/");
    }

    private void dialogDismiss() {
        // Page callbacks can still arrive while the activity is closing, so the dialog is touched
        // only on a live activity.
        if (context != null && !context.isDestroyed() && !context.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    private void dialogShow() {
        if (context != null && !context.isDestroyed() && !context.isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void choosePhoto() {
        if (photoUtils == null) {
            photoUtils = PhotoUtils.getInstance(context);
        }
        photoUtils.openAlbum();
    }


    /**
     * Runs the Facebook login and reports to the page through facebookLoginResult. The JSON echoes
     * the page's type; result is 1 with userToken and an optional nikeName on success, and 0 on
     * error. For example, type "login" that fails gives {"type":"login","result":0}.
     */
    private void facebookLogin(String type) {
        final Map<String, Object> map = new HashMap<>(20);
        map.put("type", type);
        FacebookSdk.login(this, new FacebookLoginCallback() {
            @Override
            public void onSuccess(String token, String nikeName) {
                map.put("userToken", token);
                map.put("result", 1);
                if (!TextUtils.isEmpty(nikeName)) {
                    map.put("nikeName", nikeName);
                }
                String info = JsonUtils.mapToJsonString(map);

                // Marks the session as Facebook, so float and pay pages opened later receive the
                // stored nickname.
                LoginImpl.isFacebook = true;
                LogUtil.i("facebook login success====");
                callJsMethod("facebookLoginResult", info);
            }

            @Override
            public void onError(String msg) {
                map.put("result", 0);
                String info = JsonUtils.mapToJsonString(map);
                callJsMethod("facebookLoginResult", info);
            }
        });
    }

    /**
     * Same flow as facebookLogin, answered through googleLoginResult, with no nickname on success.
     */
    private void googleLogin(String type) {
        final Map<String, Object> map = new HashMap<>(20);
        map.put("type", type);

        GoogleLoginHelper.googleLogin(context, new GoogleLoginCallback() {
            @Override
            public void onSuccess(String token) {
                map.put("userToken", token);
                map.put("result", 1);
                String info = JsonUtils.mapToJsonString(map);
                LoginImpl.isFacebook = false;
                LogUtil.i("google login success====");
                callJsMethod("googleLoginResult", info);
            }

            @Override
            public void onError(String msg) {
                map.put("result", 0);
                String info = JsonUtils.mapToJsonString(map);
                callJsMethod("googleLoginResult", info);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both login SDKs see every result first, since their login flows also return to this
        // activity.
        FacebookSdk.onActivityResult(requestCode, resultCode, data);
        GoogleLoginHelper.onActivityResult(requestCode, resultCode, data);

        try {
            if (photoUtils != null && photoUtils.isSuccess(requestCode, resultCode, data)) {
                Uri path = Uri.fromFile(new File(photoUtils.getPhotoPath()));
                if (uploadMessageAboveL != null) {
                    Uri[] results = new Uri[]{path};
                    uploadMessageAboveL.onReceiveValue(results);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(path);
                    uploadMessage = null;
                }
            }

            // A failed or cancelled pick answers any waiting callback with null, which releases
            // the WebView's chooser.
            if (photoUtils != null && !photoUtils.isSuccess(requestCode, resultCode, data)) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        } catch (Exception e) {
            LogUtil.i("get photo Exception");
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Float pages simply close. Login pages close with a cancel failure only while no login result
     * is held; once the page has sent loginSuccess, back does nothing and the window closes
     * through closeLoginWindow. Pay pages report a cancel to PayImpl.
     */
    private void doBack() {
        if (webType.equals(TYPE_FLOAT)) {
            finish();
        } else if (webType.equals(TYPE_LOGIN)) {
            if (TextUtils.isEmpty(userInfo)) {
                LoginImpl.getInstance().loginFailed("cancel");
                finish();
            }
        } else if (webType.equals(TYPE_PAY)) {
            PayImpl.getInstance(context).payError("cancel");
        }
    }

    /**
     * Replaces the default back, which would finish the activity without reporting anything to
     * LoginImpl or PayImpl.
     */
    @Override
    public void onBackPressed() {
        doBack();
    }

    public class AndroidForJs {

        @JavascriptInterface
        public void H5GameMutually(String action, String json) {
            // The WebView calls this on its own background thread, not the UI thread, which is why
            // finishing is posted with runOnUiThread and ownPage is volatile. Calls from pages
            // outside the SDK server and the local assets are dropped before any action runs.
            if (!ownPage) {
                return;
            }
            switch (action) {
                case "closeLoginWindow":
                    // Still yields a success if loginSuccess came earlier; the failure message is
                    // used only when no user info was stored.
                    loginClose("h5 error..");
                    break;
                case "closeFloatWindow":
                    closeWebView();
                    break;
                case "closePayWindow":
                    closeWebView();
                    break;
                case "loginSuccess":
                    // Only stored here; LoginImpl hears of the login when the window closes
                    // through loginClose.
                    userInfo = json;
                    break;
                case "screenshot": {
                    screenshot(json);
                    break;
                }
                case "facebookLogin": {
                    String type = JsonUtils.getStringValue(json, "type");
                    facebookLogin(type);
                    break;
                }
                case "googleLogin": {
                    String type = JsonUtils.getStringValue(json, "type");
                    googleLogin(type);
                    break;
                }
                case "copy":
                    String info = JsonUtils.getStringValue(json, "content");
                    LogUtil.i(info);
                    WebActivity.this.copy(info);
                    break;
                case "otherSdkLoginError":
                    FacebookSdk.logout();
                    GoogleLoginHelper.signOut();
                    break;
                case "switchUser":
                    logout();
                    break;
                case "googlePay": {
                    String productId = JsonUtils.getStringValue(json, "productId");
                    String orderId = JsonUtils.getStringValue(json, "orderId");
                    // Google Play billing is started natively with the product and order ids the
                    // page chose.
                    PayImpl.getInstance(context).googlePay(context, productId, orderId);
                    break;
                }
                case "paySuccess":
                    LogUtil.i("web paySuccess...");
                    String amount = JsonUtils.getStringValue(json, "amount");
                    String orderId = JsonUtils.getStringValue(json, "orderId");
                    String currencyCode = JsonUtils.getStringValue(json, "currencyCode");

                    // The analytics event needs an amount, but success is reported to PayImpl in
                    // both branches.
                    if (!TextUtils.isEmpty(amount)) {
                        EventCountUtil.paySuccess(amount, currencyCode, orderId, "web");
                        LogUtil.i("counted :" + orderId + "  currencyCode:" + currencyCode + "  amount：" + amount);
                    } else {
                        LogUtil.i("web paySuccess: amount is null");
                    }
                    PayImpl.getInstance(context).paySuccess();

                    break;
                case "tokenInvaild":
                    LoginImpl.getInstance().setTokenInVail();
                    finish();
                    break;
                case "getExtraData":
                    // Answers with the extra built in openWebActivity, through the page's
                    // getExtraData function.
                    callJsMethod("getExtraData", extraData);
                    break;
                case "closeErrorPage":
                    // Cleared so an error callback arriving while the activity closes does not
                    // load the 404 page.
                    isError = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    break;
                case "facebookShare":
                    String msg = JsonUtils.getStringValue(json, "msg");
                    String url = JsonUtils.getStringValue(json, "url");
                    // Opens the share screen with the page's message and link, passing the WebView
                    // along.
                    FacebookShareActivity.openFacebookShareView(context, fq_webView, msg, url);
                    break;
                case "showChooseLogin":
                    EventCountUtil.openLoginPage();
                    break;
                case "chooseLogin":
                    String loginType = JsonUtils.getStringValue(json, "type");
                    LogUtil.i("********* login choose type : " + loginType + " *********");
                    // Only the quick, account and facebook choices have click events here; other
                    // values are just logged.
                    if ("quick".equals(loginType)) {
                        EventCountUtil.fastLoginClick();
                    } else if ("account".equals(loginType)) {
                        EventCountUtil.accountLoginClick();
                    } else if ("facebook".equals(loginType)) {
                        EventCountUtil.fBLoginClick();
                    }
                    break;
                default:
                    break;
            }
        }


        /**
         * Public but not annotated, so the page cannot call it directly; in this class only the
         * closeLoginWindow action reaches it.
         */
        public void loginClose(String failMsg) {
            if (!TextUtils.isEmpty(userInfo)) {
                loginSuccess(userInfo);
            } else {
                LoginImpl.getInstance().loginFailed(failMsg);
            }
            closeWebView();
        }

        private void closeWebView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * Reads the fields from the JSON stored by the loginSuccess action. Registration and
         * per-type analytics fire only when isNewUser is "1". The path that reaches the end stores
         * the uid and hands a UserInfo with sign, timestamp and uid to LoginImpl.
         */
        private void loginSuccess(String userInfo) {
            String isNewUser = JsonUtils.getStringValue(userInfo, "isNewUser");

            String uid = JsonUtils.getStringValue(userInfo, "uid");
            String timeStamp = JsonUtils.getStringValue(userInfo, "timestamp");
            String sign = JsonUtils.getStringValue(userInfo, "sign");
            String isShowFloat = JsonUtils.getStringValue(userInfo, "isShowFloat");
            String loginType = JsonUtils.getStringValue(userInfo, "loginType");

            LogUtil.i("isNewUser:" + isNewUser
                    + " \nuid:" + uid
                    + " \ntimeStamp:" + timeStamp
                    + " \nisShowFloat:" + isShowFloat
                    + " \nloginType:" + loginType);
            if ("1".equals(isNewUser)) {
                EventCountUtil.registerSuccess(uid);
                if (TextUtils.isEmpty(loginType)) {
                    LogUtil.e("no login type...");
                    return;
                }

                LogUtil.i("********* login type : " + loginType + " *********");
                if ("quick".equals(loginType)) {
                    EventCountUtil.fastLoginSuccess();
                } else if ("account".equals(loginType)) {
                    EventCountUtil.accountLoginSuccess();
                } else if ("facebook".equals(loginType)) {
                    EventCountUtil.fBLoginSuccess();
                } else if ("google".equals(loginType)) {
                    EventCountUtil.googleLoginSuccess();
                }
            }

            SpUtil.setUserId(uid);
            UserInfo user = new UserInfo();
            user.setSign(sign);
            user.setTimeStamp(timeStamp);
            user.setUid(uid);

            // The float button is shown only for the exact string "1"; "0", "true" or a missing
            // value all give false.
            boolean showFloat = !TextUtils.isEmpty(isShowFloat) && "1".equals(isShowFloat);
            LoginImpl.getInstance().loginSuccess(user, showFloat);
        }


        /**
         * With storage permission, captures the screen and saves the image. Otherwise it requests
         * the permission, or shows a toast if the user has refused for good.
         */
        private void screenshot(String json) {
            if (PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Bitmap bitmap = ScreenUtils.screenShot(context, false);
                FileUtils.saveImage(bitmap);
            } else {
                // No rationale either before the first request or after "don't ask again": ask once.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || !(boolean) SpUtil.get("ASKED_STORAGE", false)) {
                    // Recorded before asking, so a later call with no rationale counts as a
                    // permanent refusal and only shows the toast.
                    SpUtil.put("ASKED_STORAGE", true);
                    PermissionHelper.requestPermission(context, PermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    ToastUtil.showShort(context.getString(ResourceUtil.getResStr("wan_toast_permission_storage")));
                }
            }
        }

        /**
         * The switchUser action only signs out through LoginImpl; the page stays open.
         */
        private void logout() {
            LoginImpl.getInstance().logoutSuccess();
        }


    }
}
