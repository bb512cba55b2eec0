/*
 * Loads ares_config.properties from the app assets into a single SDKParams that the rest of the
 * SDK reads through getSDKParams. init reads the asset through the activity held by AresSDK, so
 * AresSDK.init must come first. getSDKParams returns null until init runs.
 */
package com.zeus.sdk.core.config;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class ConfigManager {
    private static final String TAG = ConfigManager.class.getName();

    private static ConfigManager instance;

    private SDKParams sdkParams;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void init() {
        String config = InnerTools.getAssetConfigs(AresSDK.getInstance().getContext(), "ares_config.properties");
        Properties properties = new Properties();
        // A missing or unreadable asset leaves the properties empty, so every lookup returns null
        // instead of failing here.
        if (config != null) {
            try {
                properties.load(new StringReader(config));
            } catch (IOException e) {
                LogUtils.e(TAG, "fail to load ares_config.properties", e);
            }
        }
        sdkParams = new SDKParams(properties);
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }
}
