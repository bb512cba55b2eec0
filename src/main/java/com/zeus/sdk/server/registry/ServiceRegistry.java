/*
 * Registers this device with the server. start posts the app ID, channel ID and device ID as JSON
 * to the register path under ServerURL and only logs the outcome, so callers get no result.
 * ConfigManager and HttpQueue must be initialised first.
 */
package com.zeus.sdk.server.registry;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.sdk.core.ChannelConfig;
import com.zeus.sdk.core.device.DeviceUtils;
import com.zeus.sdk.core.net.HttpQueue;
import com.zeus.sdk.core.net.JsonRequest;
import com.zeus.sdk.core.net.UrlBuilder;
import com.zeus.sdk.tools.LogUtils;

public class ServiceRegistry {
    private static final String TAG = ServiceRegistry.class.getName();

    public static void start(Context context) {
        JSONObject json = new JSONObject();
        // The empty-string concatenation sends the IDs as JSON strings, so 12 becomes "12", not a
        // number.
        json.put("appID", ChannelConfig.getAppId() + "");
        json.put("channelID", ChannelConfig.getChannelId() + "");
        json.put("deviceID", DeviceUtils.getDeviceId(context));
        HttpQueue.getInstance().addRequest(new JsonRequest(Request.Method.POST, UrlBuilder.build("/client/device/register"), json,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject message) {
                        // getBoolean gives null when the reply lacks success, and that null is
                        // what gets logged.
                        LogUtils.i(TAG, "device registered: " + message.getBoolean("success"));
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e(TAG, "device register failed", volleyError);
            }
        }));
    }
}
