/*
 * Process-wide holder for an Activity: callers fetch the lazily created single instance and pass
 * the activity through init, which replaces any earlier one.
 */
package com.common.android.social_network;

import android.app.Activity;

public class SocialNetworkCenter {
    private static SocialNetworkCenter instance;

    private Activity activity;

    private SocialNetworkCenter() {
    }

    public static SocialNetworkCenter getInstance() {
        if (instance == null) {
            instance = new SocialNetworkCenter();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }
}
