/*
 * Runs the init(Context) method of each plugin that PluginManager created, so PluginManager.init
 * must run first.
 */
package com.zeus.sdk.server.service.plugin;

import android.content.Context;

import com.zeus.sdk.tools.LogUtils;

public class PluginInitializer {
    private static final String TAG = PluginInitializer.class.getName();

    private static PluginInitializer instance;

    private PluginInitializer() {
    }

    public static PluginInitializer getInstance() {
        if (instance == null) {
            instance = new PluginInitializer();
        }
        return instance;
    }

    public boolean isEnabled() {
        // True once at least one plugin object was created, not just named in the config.
        return !PluginManager.getInstance().getPlugins().isEmpty();
    }

    public void init(Context context) {
        for (Object plugin : PluginManager.getInstance().getPlugins()) {
            try {
                // Only a public init(Context), declared or inherited, is found; any failure is
                // logged and the loop moves on to the next plugin.
                plugin.getClass().getMethod("init", Context.class).invoke(plugin, context);
            } catch (Exception e) {
                LogUtils.e(TAG, "fail to init plugin " + plugin.getClass().getName(), e);
            }
        }
    }
}
