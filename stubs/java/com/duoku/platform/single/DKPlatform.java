// Stand-in for the Baidu DuoKu SDK (sign-in, billing, ads, statistics): answers each call at once through its callback.
// Pay answers unpaid; only a test's own setNextAnswer call can make an answer differ.
package com.duoku.platform.single;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.DKCpWoStoreData;
import com.duoku.platform.single.item.GamePropsInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DKPlatform {
    private static final String TAG = "DKPlatform";
    private static final Map<String, String> nextAnswers = new HashMap<>();
    private static DKPlatform instance;

    public static DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    public static void setNextAnswer(String call, String json) {
        nextAnswers.put(call, json);
    }

    private void answer(String call, String json, IDKSDKCallBack callback) {
        String next = nextAnswers.remove(call);
        callback.onResponse(next != null ? next : json);
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, DKCMMMData mmData,
                     DKCMGBData gbData, DKCpWoStoreData woData, IDKSDKCallBack callback) {
        Log.d(TAG, "init landscape=" + landscape + " mode=" + mode);
        answer("init", "{\"function_code\":5001}", callback);
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callback) {
        answer("login", "{\"function_code\":7000,\"bd_uid\":\"" + UUID.randomUUID() + "\"}", callback);
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        answer("ads", "{\"function_code\":0}", callback);
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        answer("exit", "{\"function_code\":0}", callback);
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object cmmm, Object cmgb, Object wo,
                                        Object extra, Object other, IDKSDKCallBack callback) {
        Log.d(TAG, "pay center: " + props);
        answer("pay", "{\"function_status_code\":3011}", callback);
    }

    public void pauseBaiduMobileStatistic(Context context) {
        Log.d(TAG, "statistic pause");
    }

    public void resumeBaiduMobileStatistic(Context context) {
        Log.d(TAG, "statistic resume");
    }
}
