// Stand-in for the order of the SDK_HuLai adapter's channel SDK (not available here): it only holds
// what the adapter sets, in public fields a test can read.
package com.hoolai.open.fastaccess.channel;

public class PayParams {
    public String itemId;
    public String itemName;
    public int amount;
    public int count;
    public String callbackInfo;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }
}
