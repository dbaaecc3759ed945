/*
 * Exit callback under the older package; it adds nothing to ExitCallback.
 */
package com.fq.sdk;

import com.dalvibex.international.sdk.callback.ExitCallback;

public interface FQExitCallback extends ExitCallback {
}
