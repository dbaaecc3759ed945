package com.fq.sdk;

import com.newfqsdk.NewFQSDK;

/**
 * The dalvibex SDK facade under its older name: every call is NewFQSDK's.
 */
public class FQSDK extends NewFQSDK {

    /**
     * Private: never built; every member is a NewFQSDK static.
     */
    private FQSDK() {
    }
}
