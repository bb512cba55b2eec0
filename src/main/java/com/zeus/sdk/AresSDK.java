/*
 * Central SDK singleton that holds the host activity, starts background services, exposes the
 * configuration and relays results and lifecycle events. init must run first, because
 * ConfigManager reads the activity stored here. After that, the activity forwards its lifecycle
 * calls and results here, and each one is passed on to the registered ActivityCallbackAdapter.
 * Results from the SDK go to the registered AresSDKListener. Both targets are optional, and when
 * none is registered the call is dropped.
 */
package com.zeus.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zeus.sdk.base.AresSDKListener;
import com.zeus.sdk.core.config.ConfigManager;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.server.ServiceStarter;
import com.zeus.sdk.tools.LogUtils;

public class AresSDK {
    private static final String TAG = AresSDK.class.getName();

    private static AresSDK instance;

    private Activity context;
    private ActivityCallbackAdapter activityCallback;
    private AresSDKListener sdkListener;

    private AresSDK() {
    }

    public static AresSDK getInstance() {
        if (instance == null) {
            instance = new AresSDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        context = activity;
        new ServiceStarter(activity).start();
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Returns null until ConfigManager.init has run.
     */
    public SDKParams getSDKParams() {
        return ConfigManager.getInstance().getSDKParams();
    }

    /**
     * A later call replaces the earlier adapter, and passing null stops forwarding.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public void setSDKListener(AresSDKListener listener) {
        sdkListener = listener;
    }

    /**
     * Logs every result at debug level, even when no listener is registered to receive it.
     */
    public void onResult(int code, String msg) {
        LogUtils.d(TAG, "onResult code:" + code + " msg:" + msg);
        if (sdkListener != null) {
            sdkListener.onResult(code, msg);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }
}
