// Stand-in for the channel SDK's listener (sign-in and billing service, not available here).
package com.yuenansdk;

public interface YueNanSDK_Listener {
    void onError(int errorCode, String message);

    void onLoginFormClose();

    void onLoginSuccessful(String uid, String accountID, String accessToken);

    void onLogoutSucessful(String roleID);

    void onPaySuccessful(String order_no, int status, String created_at, int user_id, int item_value, String description,
                         String character_id, long platform_price, String payload, boolean is_sandbox, String area_id);
}
