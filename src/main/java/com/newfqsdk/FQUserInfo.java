package com.newfqsdk;

import com.dalvibex.international.sdk.bean.UserInfo;

/**
 * The signed-in account (uid, timestamp, sign).
 */
public class FQUserInfo extends UserInfo {
    /**
     * Wraps an account from the SDK as this package's type.
     */
    public FQUserInfo(UserInfo userInfo) {
        super(userInfo);
    }
}
