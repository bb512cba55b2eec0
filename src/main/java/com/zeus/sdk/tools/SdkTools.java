/*
 * Returns the configured ChannelName, or null when the key is absent.
 */
package com.zeus.sdk.tools;

import com.zeus.sdk.AresSDK;

public class SdkTools {

    public static String getChannelName() {
        return AresSDK.getInstance().getSDKParams().getString("ChannelName");
    }
}
