/*
 * Holds the one Volley request queue that all SDK network calls go through.
 */
package com.zeus.sdk.core.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class HttpQueue {
    private static HttpQueue instance;

    private RequestQueue queue;

    private HttpQueue() {
    }

    public static HttpQueue getInstance() {
        if (instance == null) {
            instance = new HttpQueue();
        }
        return instance;
    }

    public void init(Context context) {
        // Repeated init calls keep the first queue. A call to addRequest before any init finds
        // queue null and throws.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
    }

    public void addRequest(Request<?> request) {
        queue.add(request);
    }
}
