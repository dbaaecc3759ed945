// Stand-in for the order of the SDK_LingXiang adapter's channel SDK (not available here): it only
// holds what the adapter sets, in public fields a test can read.
package com.quicksdk.entity;

public class OrderInfo {
    public String cpOrderID;
    public String goodsName;
    public int count;
    public int amount;
    public String goodsID;
    public String goodsDesc;
    public int price;
    public String extrasParams;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
