// Stand-in for the channel SDK's pay result (billing service, not available here): what was paid for,
// as a JSON string.
package com.qiyao.webviewsdklib.common;

import org.json.JSONObject;

public class PayResult {
    private final String uid;
    private final String fee;
    private final String goods;
    private final String sid;
    private final String attach;

    public PayResult(String uid, String fee, String goods, String sid, String attach) {
        this.uid = uid;
        this.fee = fee;
        this.goods = goods;
        this.sid = sid;
        this.attach = attach;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("fee", fee);
            json.put("goods", goods);
            json.put("sid", sid);
            json.put("attach", attach);
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
