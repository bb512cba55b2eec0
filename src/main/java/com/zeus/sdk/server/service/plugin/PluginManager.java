/*
 * Creates plugin objects from the comma-separated class names in the plugins config key and keeps
 * them for PluginInitializer.
 */
package com.zeus.sdk.server.service.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.sdk.core.config.ConfigManager;
import com.zeus.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    private static final String TAG = PluginManager.class.getName();

    private static PluginManager instance;

    private final List<Object> plugins = new ArrayList<>();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    private String getPluginNames() {
        return ConfigManager.getInstance().getSDKParams().getString("plugins");
    }

    public boolean isEnabled() {
        // Check this before init, because a missing plugins key makes init fail on the null name
        // list.
        return !TextUtils.isEmpty(getPluginNames());
    }

    public void init(Context context) {
        // Clearing first lets init be called again without duplicating plugins.
        plugins.clear();
        for (String name : getPluginNames().split(",")) {
            try {
                // Names are trimmed, so "a.B, c.D" loads a.B and c.D. Each class needs a public
                // no-argument constructor, and any class that fails is logged and skipped.
                plugins.add(Class.forName(name.trim()).getConstructor().newInstance());
            } catch (Exception e) {
                LogUtils.e(TAG, "fail to create plugin " + name, e);
            }
        }
    }

    public List<Object> getPlugins() {
        return plugins;
    }
}
