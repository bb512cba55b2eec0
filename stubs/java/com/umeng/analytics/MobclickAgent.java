// Stand-in for the Umeng analytics service: logs what it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.i("MobclickAgent", "start appKey=" + config.appKey + " channel=" + config.channelId);
    }

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }
}
