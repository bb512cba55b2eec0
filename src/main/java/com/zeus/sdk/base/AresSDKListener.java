/*
 * Receives each code and message that AresSDK.onResult reports.
 */
package com.zeus.sdk.base;

public interface AresSDKListener {
    void onResult(int code, String msg);
}
