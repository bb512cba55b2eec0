/*
 * Singleton holding the user adapter that AresPlatform asks about exit.
 */
package com.zeus.sdk.server.service.module;

import android.content.Context;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.AresUserAdapter;
import com.zeus.sdk.BaiduUser;

public class ModuleManager {
    private static ModuleManager instance;

    private AresUserAdapter user;

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The adapter is built from the activity stored in AresSDK, not from the context argument;
        // getUser returns null until this runs.
        user = new BaiduUser(AresSDK.getInstance().getContext());
    }

    public AresUserAdapter getUser() {
        return user;
    }
}
