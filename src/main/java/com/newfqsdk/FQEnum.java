package com.newfqsdk;

/**
 * The kinds of role upload (NewFQSDK.uploadUserInfo), sent as the role's "type".
 */
public class FQEnum {
    private static final FQEnum INSTANCE = new FQEnum();

    /**
     * Protected so com.fq.sdk.FQEnum can extend it; otherwise use INSTANCE.
     */
    protected FQEnum() {
    }

    public static FQEnum getInstance() {
        return INSTANCE;
    }

    public String TYPE_ROLE_ENTER() {
        return "enterServer";
    }

    public String TYPE_ROLE_LEVEL_UP() {
        return "levelUp";
    }

    public String TYPE_ROLE_CREATE() {
        return "createRole";
    }
}
