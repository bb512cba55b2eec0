/*
 * Reports an app start to the server: start posts the app ID, channel ID and device ID as JSON to
 * the stat start path under ServerURL. The outcome is only logged and nothing is returned, so a
 * failed report is not retried here.
 */
package com.zeus.sdk.server.service;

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

public class StatService {
    private static final String TAG = StatService.class.getName();

    /**
     * Used only to read the device ID.
     */
    private final Context context;

    public StatService(Context context) {
        this.context = context;
    }

    public void start() {
        JSONObject json = new JSONObject();
        // IDs go out as JSON strings. A missing AppID or ChannelID fails while unboxing, before
        // any request is queued.
        json.put("appID", ChannelConfig.getAppId() + "");
        json.put("channelID", ChannelConfig.getChannelId() + "");
        json.put("deviceID", DeviceUtils.getDeviceId(context));
        HttpQueue.getInstance().addRequest(new JsonRequest(Request.Method.POST, UrlBuilder.build("/client/stat/start"), json,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject message) {
                        LogUtils.i(TAG, "stat start reported: " + message.getBoolean("success"));
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e(TAG, "stat start failed", volleyError);
            }
        }));
    }
}
