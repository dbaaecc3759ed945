package com.fq.sdk;

/**
 * The role upload kinds, as com.newfqsdk.FQEnum.
 */
public class FQEnum extends com.newfqsdk.FQEnum {
    /**
     * Private: getInstance gives the com.newfqsdk instance; this subclass is never built.
     */
    private FQEnum() {
    }
}
