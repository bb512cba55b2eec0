// Stand-in for the Baidu DuoKu SDK's callback type.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String paramString);
}
