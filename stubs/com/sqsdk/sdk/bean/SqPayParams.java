// Stand-in for the channel SDK of package com.sqsdk.sdk (not available here): the order a pay call is
// handed; it only holds the values, in public fields a test can read.
package com.sqsdk.sdk.bean;

public class SqPayParams {
    public int amount;
    public int count;
    public String itemName;
    public int ratio;
    public String customParam;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }
}
