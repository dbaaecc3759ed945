// Stand-in for the channel SDK's result flag (sign-in and billing service, not available here).
package com.qiyao.qysdklib.bean;

public class EventResultItem {
    public boolean isSucc;

    public EventResultItem(boolean isSucc) {
        this.isSucc = isSucc;
    }
}
