/*
 * Payment details under the older package, with all members inherited from PayInfo.
 */
package com.fq.sdk;

import com.dalvibex.international.sdk.bean.PayInfo;

public class FQPayInfo extends PayInfo {
}
