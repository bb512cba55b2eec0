/*
 * No-op base for activity lifecycle callbacks; AresSDK forwards lifecycle events to a registered
 * instance, so subclasses override only the events they need.
 */
package com.zeus.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
