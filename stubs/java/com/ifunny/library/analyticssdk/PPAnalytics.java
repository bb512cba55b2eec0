// Stand-in for the PPAnalytics service: logs what it is given.
package com.ifunny.library.analyticssdk;

import android.content.Context;
import android.util.Log;

public class PPAnalytics {
    private static final String TAG = "PPAnalytics";
    private static PPAnalytics instance;

    public static PPAnalytics getInstance() {
        if (instance == null) {
            instance = new PPAnalytics();
        }
        return instance;
    }

    public void startSession(Context context, int platform) {
        Log.i(TAG, "session start platform=" + platform);
    }

    public void setDebugMode(boolean debug) {
        Log.i(TAG, "debug=" + debug);
    }

    public void sendEvent(String category, String action, String label) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label);
    }
}
