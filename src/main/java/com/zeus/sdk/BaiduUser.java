/*
 * Exposes Baidu as an AresUserAdapter. Constructing it starts BaiduSDK init with AresSDK's params,
 * and "exit" is the only supported method, which it delegates to BaiduSDK.
 */
package com.zeus.sdk;

import android.app.Activity;

import com.zeus.sdk.tools.InnerTools;

public class BaiduUser extends AresUserAdapter {
    private String[] supportedMethods = {"exit"};

    public BaiduUser(Activity context) {
        //BaiduSDK初始化方法
        BaiduSDK.getInstance().initSDK(AresSDK.getInstance().getSDKParams());
    }

    @Override
    public void exit() {
        BaiduSDK.getInstance().exitSDK();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return InnerTools.contain(supportedMethods, methodName);
    }
}
