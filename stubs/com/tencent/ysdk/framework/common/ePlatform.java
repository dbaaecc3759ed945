// Stand-in for a sign-in platform SDK's platform list (sign-in service, not available here).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX
}
