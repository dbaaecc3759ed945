/*
 * Parses the float button settings from JSON text. The button shows only when isShowFloat is
 * exactly the string "1". Each imgList entry yields a URL: an object's "url" field, or else the
 * entry as text. If the text is not a JSON object, the button stays hidden and the list stays
 * empty.
 */
package com.dalvibex.international.sdk.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The float button settings of /home/iconlist: {"isShowFloat":"1","imgList":[image urls]}.
 */
public class FloatInfo {
    private boolean showFloat;
    private final List<String> imgList = new ArrayList<>();

    public FloatInfo(String data) {
        try {
            JSONObject json = new JSONObject(data);
            showFloat = "1".equals(json.optString("isShowFloat"));
            JSONArray array = json.optJSONArray("imgList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    String url = item instanceof JSONObject
                            ? ((JSONObject) item).optString("url") : String.valueOf(item);
                    // Empty URLs are dropped, so an entry object without "url" adds nothing.
                    if (url.length() > 0) {
                        imgList.add(url);
                    }
                }
            }
        } catch (Exception e) {
            showFloat = false;
        }
    }

    public boolean isShowFloat() {
        return showFloat;
    }

    public List<String> getAllImgList() {
        return imgList;
    }
}
