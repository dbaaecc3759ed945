// Stand-in for the channel SDK (sign-in, billing and tracking service, not available here): login answers
// with the StandIn account; logout answers only while a player is signed in (with the role last saved);
// payment answers onPaySuccessful when StandIn.paid, else onError. Tracking calls are recorded. Every
// answer is posted to the main looper.
package com.yuenansdk;

import android.app.Activity;
import android.content.Intent;

import standin.StandIn;

public class YueNanSDK {
    private static YueNanSDK_Listener listener;
    private static boolean signedIn;
    private static String roleId = "";
    private static String serverId = "";

    public static void setLocate(Activity activity, String lang) {
        StandIn.record("YueNanSDK.setLocate", activity, lang);
    }

    public static void onCreate(Activity activity, String appId, YueNanSDK_Listener l) {
        StandIn.record("YueNanSDK.onCreate", activity, appId, l);
        listener = l;
    }

    public static void login(Activity activity) {
        StandIn.record("YueNanSDK.login", activity);
        final YueNanSDK_Listener l = listener;
        if (l == null) {
            return;
        }
        signedIn = true;
        final String uid = StandIn.uid;
        final String accountId = StandIn.name;
        final String token = StandIn.token;
        StandIn.post(new Runnable() {
            public void run() {
                l.onLoginSuccessful(uid, accountId, token);
            }
        });
    }

    public static void logout() {
        StandIn.record("YueNanSDK.logout");
        final YueNanSDK_Listener l = listener;
        if (l == null || !signedIn) {
            return;
        }
        signedIn = false;
        final String role = roleId;
        StandIn.post(new Runnable() {
            public void run() {
                l.onLogoutSucessful(role);
            }
        });
    }

    public static void payment() {
        StandIn.record("YueNanSDK.payment");
        final YueNanSDK_Listener l = listener;
        if (l == null) {
            return;
        }
        final boolean paid = StandIn.paid;
        final long now = System.currentTimeMillis();
        final String role = roleId;
        final String server = serverId;
        StandIn.post(new Runnable() {
            public void run() {
                if (paid) {
                    int userId;
                    try {
                        userId = Integer.parseInt(StandIn.uid);
                    } catch (NumberFormatException e) {
                        userId = 0;
                    }
                    l.onPaySuccessful("standin-" + now, 1, String.valueOf(now / 1000), userId, 0, "",
                            role, 0L, "", true, server);
                } else {
                    l.onError(-1, "payment cancelled");
                }
            }
        });
    }

    public static void trackReachALevel(Activity activity, int uid, String roleId, String serverId, String level) {
        StandIn.record("YueNanSDK.trackReachALevel", activity, uid, roleId, serverId, level);
    }

    public static void trackVipLevel(int uid, String roleId, String serverId, String vipLevel) {
        StandIn.record("YueNanSDK.trackVipLevel", uid, roleId, serverId, vipLevel);
    }

    public static void trackExtractCDNFinished(Activity activity) {
        StandIn.record("YueNanSDK.trackExtractCDNFinished", activity);
    }

    public static void trackClickBtnEnterGame(int serverId) {
        StandIn.record("YueNanSDK.trackClickBtnEnterGame", serverId);
    }

    public static void saveCharactor(Activity activity, String roleId, String serverId) {
        StandIn.record("YueNanSDK.saveCharactor", activity, roleId, serverId);
        YueNanSDK.roleId = roleId;
        YueNanSDK.serverId = serverId;
    }

    public static void dashboardNew() {
        StandIn.record("YueNanSDK.dashboardNew");
    }

    public static void trackDownloadResourceStarted(Activity activity) {
        StandIn.record("YueNanSDK.trackDownloadResourceStarted", activity);
    }

    public static void trackDownloadResourceFinished(Activity activity) {
        StandIn.record("YueNanSDK.trackDownloadResourceFinished", activity);
    }

    public static void startExtractData(Activity activity) {
        StandIn.record("YueNanSDK.startExtractData", activity);
    }

    public static void finishExtractData(Activity activity) {
        StandIn.record("YueNanSDK.finishExtractData", activity);
    }

    public static void onDestroy() {
        StandIn.record("YueNanSDK.onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        StandIn.record("YueNanSDK.onActivityResult", requestCode, resultCode, data);
    }

    public static void onBackPressed() {
        StandIn.record("YueNanSDK.onBackPressed");
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        StandIn.record("YueNanSDK.onWindowFocusChanged", hasFocus);
    }
}
