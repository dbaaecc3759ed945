/*
 * PayCallback under the NewFQSDK package name, declaring no members of its own.
 */
package com.newfqsdk;

import com.dalvibex.international.sdk.callback.PayCallback;

public interface FQPayCallback extends PayCallback {
}
