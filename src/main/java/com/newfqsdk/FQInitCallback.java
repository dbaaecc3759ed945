/*
 * InitCallback under the NewFQSDK package name, declaring no members of its own.
 */
package com.newfqsdk;

import com.dalvibex.international.sdk.callback.InitCallback;

public interface FQInitCallback extends InitCallback {
}
