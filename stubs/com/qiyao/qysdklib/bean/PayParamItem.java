// Stand-in for the channel SDK's order (billing service, not available here).
package com.qiyao.qysdklib.bean;

public class PayParamItem {
    public String fee;
    public String goods;
    public String sid;
    public String attach;
    public String zoneId;

    public PayParamItem() {
    }
}
