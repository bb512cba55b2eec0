/*
 * Told to exit the game when the user adapter does not handle exit itself.
 */
package com.zeus.sdk.base;

public interface AresExitListener {
    void onGameExit();
}
