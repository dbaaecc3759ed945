/*
 * Packs four battery extras into one JSON object for the game; a missing level or scale arrives as
 * -1, so the game must check before dividing.
 */
package com.pridevio.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.json.JSONObject;

/**
 * Registered by QYMainActivity.StartListenerBattery for ACTION_BATTERY_CHANGED; reports each change to
 * the game as the "Battery" callback.
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JSONObject obj = new JSONObject();
            // Level is raw, not a percent: the game divides by scale, so level 45 with scale 100
            // is 45%.
            obj.put("level", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
            obj.put("scale", intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
            obj.put("status", intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
            obj.put("plugged", intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
            QYMainActivity.mQYMainActivity.DoCallBack("Battery", true, obj.toString());
        } catch (Exception e) {
            // A failed put, or a null mQYMainActivity, is only logged; nothing reaches the game
            // for that broadcast.
            ToolActivity.Logger(e.toString());
        }
    }
}
