// Stand-in for the channel SDK of package com.lg_haiwai_sdk (not available here): the purchase a paid
// answer carries; the callers read nothing from it.
package com.lg_haiwai_sdk;

public class LGHaiWaiSDK_PayResultItem {
}
