/*
 * Reads the integer AppID and ChannelID from the loaded SDK config; each key must be present,
 * since a null Integer cannot unbox to int.
 */
package com.zeus.sdk.core;

import com.zeus.sdk.core.config.ConfigManager;

public class ChannelConfig {

    public static int getAppId() {
        return ConfigManager.getInstance().getSDKParams().getInt("AppID");
    }

    public static int getChannelId() {
        return ConfigManager.getInstance().getSDKParams().getInt("ChannelID");
    }
}
