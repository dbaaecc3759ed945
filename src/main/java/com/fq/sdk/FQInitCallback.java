/*
 * Init callback under the older package, with every member taken from InitCallback.
 */
package com.fq.sdk;

import com.dalvibex.international.sdk.callback.InitCallback;

public interface FQInitCallback extends InitCallback {
}
