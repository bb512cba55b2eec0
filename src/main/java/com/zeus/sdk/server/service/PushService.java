/*
 * Pulls pending push messages for this device and shows each one as a system notification. start
 * issues a GET with the device ID as a query parameter. The data array of the response is walked
 * in order, and each entry becomes one notification built from its title and content. Failures are
 * only logged.
 */
package com.zeus.sdk.server.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.sdk.core.device.DeviceUtils;
import com.zeus.sdk.core.net.HttpQueue;
import com.zeus.sdk.core.net.JsonRequest;
import com.zeus.sdk.core.net.UrlBuilder;
import com.zeus.sdk.tools.LogUtils;

public class PushService {
    private static final String TAG = PushService.class.getName();
    private static final String CHANNEL = "ares_push";

    private final Context context;
    /**
     * Next notification id, starting at 0 per instance. For example, three messages get ids 0, 1
     * and 2, so none replaces another.
     */
    private int nextId;

    public PushService(Context context) {
        this.context = context;
    }

    public void start() {
        // The device ID is appended without URL encoding.
        String url = UrlBuilder.build("/client/push/pull") + "?deviceID=" + DeviceUtils.getDeviceId(context);
        HttpQueue.getInstance().addRequest(new JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject message) {
                JSONArray messages = message.getJSONArray("data");
                // The null check covers a reply with no data array, which then shows nothing.
                for (int i = 0; messages != null && i < messages.size(); i++) {
                    showNotification(messages.getJSONObject(i));
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e(TAG, "push pull failed", volleyError);
            }
        }));
    }

    private void showNotification(JSONObject message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not make a second one, so this step is
        // repeated for each message.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(nextId++, new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(message.getString("title"))
                .setContentText(message.getString("content"))
                .build());
        LogUtils.i(TAG, "push shown: " + message.getString("title"));
    }
}
