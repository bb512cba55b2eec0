/*
 * Typed read-only view over config properties; each getter returns null for a missing key.
 */
package com.zeus.sdk.param;

import java.util.Properties;

public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public Integer getInt(String key) {
        String value = getString(key);
        // The value is trimmed first, so " 42 " gives 42, while non-numeric text throws
        // NumberFormatException.
        return value == null ? null : Integer.valueOf(value.trim());
    }

    public Boolean getBoolean(String key) {
        String value = getString(key);
        // Only "true" in any letter case gives true, so " TRUE " is true and "yes" is false.
        return value == null ? null : Boolean.valueOf(value.trim());
    }
}
