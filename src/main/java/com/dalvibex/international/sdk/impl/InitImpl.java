/*
 * Starts the SDK. It reads the app key, channel id and game id from the meta config JSON when that
 * exists, otherwise from the config util, saves them to shared preferences, then sends an init
 * request. The reply's token, cache flag, logo flag, pay and friends URLs, store type, Google
 * client id and Naver Cafe settings are stored or handed on before the caller's callback hears
 * success. A missing id or an HTTP error reaches onError instead. An update status in the reply
 * may also open an update dialog, matched against the app's version code.
 */
package com.dalvibex.international.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dalvibex.international.sdk.callback.HttpCallback;
import com.dalvibex.international.sdk.callback.InitCallback;
import com.dalvibex.international.sdk.config.ConfigUtil;
import com.dalvibex.international.sdk.config.MetaConfig;
import com.dalvibex.international.sdk.http.WanRequestHelper;
import com.dalvibex.international.sdk.othersdk.googlepay.GoogleLoginHelper;
import com.dalvibex.international.sdk.othersdk.navercafe.NaverCafeHelper;
import com.dalvibex.international.sdk.utils.AppUtils;
import com.dalvibex.international.sdk.utils.FileUtils;
import com.dalvibex.international.sdk.utils.JsonUtils;
import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.ResourceUtil;
import com.dalvibex.international.sdk.utils.SpUtil;
import com.dalvibex.international.sdk.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class InitImpl {
    private static InitImpl instance;
    /**
     * Static, so it is shared by every instance. It is set by initSuccess, cleared by initError,
     * and read by isInit together with a non-null instance.
     */
    private static boolean hasInit = false;
    private InitCallback initCallback;

    public static boolean isInit() {
        return instance != null && hasInit;
    }

    private InitImpl() {
    }

    public static InitImpl getInstance() {
        if (instance == null) {
            synchronized (InitImpl.class) {
                if (instance == null) {
                    instance = new InitImpl();
                }
            }
        }
        return instance;
    }

    public void init(Activity context, InitCallback initCallback) {
        // Stored before getChannelInfo runs, because a missing id is reported through initError,
        // which calls this callback.
        this.initCallback = initCallback;
        if (getChannelInfo()) {
            initStart(context);
        }
    }

    private boolean getChannelInfo() {
        String appKey;
        String channelId;
        String gameId;
        if (MetaConfig.instance().getJson() != null) {
            LogUtil.i("on metaConfig file");
            appKey = MetaConfig.instance().getString("appKey");
            gameId = MetaConfig.instance().getString("packageId");
            channelId = MetaConfig.instance().getString("channelAdId");
        } else {
            LogUtil.i("on ConfigUtil file");
            appKey = ConfigUtil.instance().getChannelKey();
            channelId = ConfigUtil.instance().getChannelId();
            gameId = ConfigUtil.instance().getGameId();
        }

        // Any of the three being null aborts init. An empty string passes this check.
        if (channelId == null || appKey == null || gameId == null) {
            initError("meta-data parameter configuration error");
            return false;
        }

        // Saved only once all three are present, so this call never leaves a partial set in
        // preferences.
        SpUtil.put(SpUtil.CHANNEL_KEY, appKey);
        SpUtil.put(SpUtil.CHANNEL_ID, channelId);
        SpUtil.put(SpUtil.GAME_ID, gameId);

        LogUtil.i("gameId :" + gameId);
        LogUtil.i("appKey :" + appKey);
        LogUtil.i("channelId :" + channelId);
        return true;
    }

    private void initStart(final Activity context) {
        WanRequestHelper.init(context, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                String token = JsonUtils.getStringValue(data, "token");
                String sdkCache = JsonUtils.getStringValue(data, "sdk_cache");
                String showCompanyInfo = JsonUtils.getStringValue(data, "show_ltd");
                String payOfflineUrl = JsonUtils.getStringValue(data, "pay_offline_url"); // 离线充值功能链接
                String facebookFriendsUrl = JsonUtils.getStringValue(data, "facebook_friends_url"); // 接口获取facebook链接地址

                // 保存数据
                SpUtil.setSdkCache(sdkCache);
                SpUtil.setSdkToken(token);
                SpUtil.setLogoShowMsg(showCompanyInfo);
                SpUtil.setPayOfflineUrl(payOfflineUrl);
                SpUtil.setFacebookFriendsUrl(facebookFriendsUrl);

                //更新版本
                String updateStatus = JsonUtils.getStringValue(data, "update_status"); // 是否需要强制更新 1:提示更新 2:强制更新
                // Empty or "0" skips the dialog. The dialog does not block, so the rest of the
                // reply is still processed and init still succeeds while it is on screen.
                if (!TextUtils.isEmpty(updateStatus) && !("0".equals(updateStatus))) {
                    showUpdateDialog(context, updateStatus, data);
                }

                //设置支付类型
                String storeType = JsonUtils.getStringValue(data, "store_type");
                LogUtil.i(storeType);
                if (!TextUtils.isEmpty(storeType)) {
                    // store_type is parsed as an int and handed to the payment singleton for the
                    // given activity.
                    PayImpl.getInstance(context).setStoreType(Integer.valueOf(storeType));
                }
                String googleClientId = JsonUtils.getStringValue(data, "google_client_id");
                GoogleLoginHelper.setGoogleServerClientId(googleClientId);

                //初始化 navercafe
                String naverCafeId = JsonUtils.getStringValue(data, "naver_cafe_id");
                String naverClientId = JsonUtils.getStringValue(data, "naver_client_id");
                String naverClientSecret = JsonUtils.getStringValue(data, "naver_client_secret");
                LogUtil.i("cafe id: " + naverCafeId);
                // Naver Cafe is set up only when a cafe id comes back. Otherwise only an error is
                // logged and init goes on.
                if (TextUtils.isEmpty(naverCafeId)) {
                    LogUtil.e("naver sdk init error: cafe id is empty!");
                } else {
                    NaverCafeHelper.init(context, Integer.valueOf(naverCafeId), naverClientId, naverClientSecret);
                }
                // Answered last, so what the caller does next reads the token and settings stored above.
                initSuccess();
            }

            @Override
            public void onHttpError(String msg) {
                initError(msg);
            }
        });
    }

    /**
     * A dialog appears only when update_versions is non-empty and one of its ranges contains the
     * current version code.
     */
    private void showUpdateDialog(final Activity context, final String updateStatus, String json) {
        final String updateUrl = JsonUtils.getStringValue(json, "update_url");
        String versionInfo = JsonUtils.getStringValue(json, "update_versions");
        if (TextUtils.isEmpty(versionInfo)) {
            return;
        }
        if (!isUpdate(versionInfo)) {
            return;
        }
        // Status "2" is a forced update. That dialog cannot be cancelled and gets no Cancel
        // button.
        final boolean isMustUpdate = "2".equals(updateStatus);
        String updateNotice = JsonUtils.getStringValue(json, "update_notice");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(ResourceUtil.getResStr("wan_tips_update")));
        builder.setMessage(updateNotice);
        if (isMustUpdate) {
            builder.setCancelable(false);
        } else {
            builder.setCancelable(true);
        }
        builder.setPositiveButton(context.getString(ResourceUtil.getResStr("wan_tips_update")), null);
        if (!isMustUpdate) {
            builder.setNegativeButton(context.getString(ResourceUtil.getResStr("wan_tips_cancel")), null);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The listener is attached to the shown button rather than passed to the builder, so a
        // click does not close the dialog on its own. A forced dialog stays up after the download
        // or browser starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(updateUrl)) {
                    ToastUtil.showShort("download url error...");
                    return;
                }
                // A URL ending in .apk is downloaded through FileUtils. Any other URL is sent out
                // as an ACTION_VIEW intent, for example to a browser.
                if (updateUrl.endsWith(".apk")) {
                    FileUtils.download(updateUrl);
                } else {
                    Uri uri = Uri.parse(updateUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
                if (!isMustUpdate) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * versionInfo is a semicolon list of comma pairs, such as "1,2;4,5". With version code 4, the
     * pair 1,2 gives min 1 and max 2 and does not match. The pair 4,5 gives min 4 and max 5, which
     * contains 4, so the result is true. A pair's ends may come in either order. A pair without
     * exactly two parts ends the scan with false. A non-number is caught and logged, which also
     * gives false.
     */
    private boolean isUpdate(String versionInfo) {
        try {
            int gameVersion = AppUtils.getVersionCode();
            List<String> list = Arrays.asList(versionInfo.split(";"));// 1,2;4,5
            for (String info : list) {
                List<String> version = Arrays.asList(info.split(","));
                if (version.size() != 2) return false;
                int min, max;
                int v1 = Integer.valueOf(version.get(0));
                int v2 = Integer.valueOf(version.get(1));
                min = (v1 < v2 ? v1 : v2);
                max = (v1 > v2 ? v1 : v2);
                if (min <= gameVersion && gameVersion <= max) return true;
            }
        } catch (Exception e) {
            LogUtil.e("init update error: " + e.getMessage());
        }
        return false;
    }

    /**
     * Public, so other classes can end init as well. Precondition: init has already stored
     * initCallback.
     */
    public void initError(String msg) {
        hasInit = false;
        initCallback.onError(msg);
    }

    public void initSuccess() {
        hasInit = true;
        initCallback.onSuccess();
    }
}
