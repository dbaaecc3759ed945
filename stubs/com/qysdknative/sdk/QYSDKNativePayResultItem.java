// Stand-in for the channel SDK's pay result (billing service, not available here).
package com.qysdknative.sdk;

public class QYSDKNativePayResultItem {
}
