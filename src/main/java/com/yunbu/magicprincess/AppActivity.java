/*
 * Game entry activity: after the base class finishes onCreate, it sets up the system-function
 * helper with itself and the inherited platform code, and it always reports debug mode as off.
 */
package com.yunbu.magicprincess;

import android.os.Bundle;

import com.common.android.LaunchActivity;
import com.common.android.systemfunction.PPSystemFunction;

public class AppActivity extends LaunchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PPSystemFunction.setup(this, platformCode);
    }

    @Override
    public boolean getDebugMode() {
        return false;
    }
}
