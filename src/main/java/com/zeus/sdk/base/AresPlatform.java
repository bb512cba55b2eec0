/*
 * Singleton exit entry point: exitSDK lets the current user adapter handle exit when it reports
 * support for "exit", and otherwise tells the caller's listener to exit the game.
 */
package com.zeus.sdk.base;

import com.zeus.sdk.AresUserAdapter;
import com.zeus.sdk.server.service.module.ModuleManager;

public class AresPlatform {
    private static AresPlatform instance;

    private AresPlatform() {
    }

    public static AresPlatform getInstance() {
        if (instance == null) {
            instance = new AresPlatform();
        }
        return instance;
    }

    public void exitSDK(AresExitListener listener) {
        // Null until ModuleManager.init has run.
        AresUserAdapter user = ModuleManager.getInstance().getUser();
        if (user.isSupportMethod("exit")) {
            user.exit();
        } else {
            listener.onGameExit();
        }
    }
}
