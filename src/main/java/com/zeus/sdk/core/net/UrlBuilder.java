/*
 * Prefixes a path with the configured ServerURL by plain concatenation, adding no slash.
 */
package com.zeus.sdk.core.net;

import com.zeus.sdk.core.config.ConfigManager;

public class UrlBuilder {

    public static String build(String path) {
        return ConfigManager.getInstance().getSDKParams().getString("ServerURL") + path;
    }
}
