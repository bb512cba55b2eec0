/*
 * Connects the Baidu DKPlatform single-player SDK to AresSDK. initSDK first loads a map from
 * product id to Baidu props id out of the asset ares_pay.xml. It then reads the orientation and
 * account flags from SDKParams, hooks Baidu statistics into the activity lifecycle, and starts
 * DKPlatform. The init callback starts login only when the account flag is set, starts ads, and
 * reports the outcome through AresSDK.onResult. pay reads the shared chargingPoint map to open the
 * Baidu pay center, and all payment results come back through rechargeCallback. exitSDK shows
 * Baidu's exit flow, then finishes the activity and ends the process.
 */
package com.zeus.sdk;

import android.util.Xml;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.DKCpWoStoreData;
import com.duoku.platform.single.item.GamePropsInfo;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaiduSDK {
    private static final String TAG = BaiduSDK.class.getName();

    /**
     * Created lazily by getInstance; after the first call, every caller gets the same object.
     */
    private static BaiduSDK instance;

    private boolean isLandscape = false;
    private boolean useBaiduAccount;
    private IDKSDKCallBack loginlistener;

    /**
     * Maps a product id to a Baidu props id. It is filled by loadAresPayGoods and read by pay, so
     * a product missing from the asset file cannot be paid for.
     */
    private Map<String, String> chargingPoint = new HashMap<>();

    private BaiduSDK() {
    }

    public static BaiduSDK getInstance() {
        if (instance == null) {
            instance = new BaiduSDK();
        }
        return instance;
    }

    /**
     * A missing flag, where getBoolean gives null, is treated as false.
     */
    private void parseSDKParams(SDKParams params) {
        Boolean b = params.getBoolean("is_landscape");
        isLandscape = b == null ? false : b.booleanValue();
        Boolean useBaidu = params.getBoolean("UseBaiduAccount");
        useBaiduAccount = useBaidu != null ? useBaidu.booleanValue() : false;
    }

    /**
     * Goods are loaded before the params are parsed, and both happen before initSDK(), so
     * isLandscape already holds its value when DKPlatform.init reads it.
     */
    public void initSDK(SDKParams sdkParams) {
        loadAresPayGoods();
        parseSDKParams(sdkParams);
        initSDK();
    }

    private void initSDK() {
        // Only onResume and onPause do any work: they forward to Baidu statistics using AresSDK's
        // current context. The other lifecycle hooks are left empty.
        AresSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onCreate() {
            }

            @Override
            public void onResume() {
                // 调用百度统计的resume
                DKPlatform.getInstance().resumeBaiduMobileStatistic(AresSDK.getInstance().getContext());
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onPause() {
                // 调用百度统计的pause
                DKPlatform.getInstance().pauseBaiduMobileStatistic(AresSDK.getInstance().getContext());
            }

            @Override
            public void onDestroy() {
            }
        });

        initBaidu();
    }

    private void initBaidu() {

        // Runs when DKPlatform finishes init. Only function_code 5001 counts as success; in that
        // case login (when enabled) and ads are started before onResult(1) is sent. Any other
        // code, or a JSON parse exception, reports onResult(2).
        IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                LogUtils.d(TAG, paramString);

                try {
                    JSONObject json = JSON.parseObject(paramString);

                    int mFunctionCode = json.getIntValue("function_code");
                    if (mFunctionCode == 5001) {

                        if (useBaiduAccount) {
                            initLogin();
                        }

                        initAds();

                        AresSDK.getInstance().onResult(1, "baidu sdk init success.");
                    } else {
                        LogUtils.e(TAG, "Init result:" + mFunctionCode);
                        AresSDK.getInstance().onResult(2, "baidu sdk init failed.");
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "Exception", e);
                    AresSDK.getInstance().onResult(2, "baidu sdk init failed.");
                }

            }
        };

        // The MM, GB and Wo store data are all passed as null, and the platform starts in SDK_PAY
        // mode.
        DKCMMMData mmData = null;
        DKCMGBData gbData = null;
        DKCpWoStoreData woData = null;

        DKPlatform.getInstance().init(AresSDK.getInstance().getContext(), isLandscape, DKPlatformSettings.SdkMode.SDK_PAY, mmData, gbData, woData, initcompletelistener);

    }


    private void initLogin() {
        // Kept in a field and handed to invokeBDInit. Codes 7000 and 7007 are both reported as
        // onResult(4), 7001 as a cancel with onResult(5), and any other code as a failure with
        // onResult(5) and the code appended. A parse exception is only logged, so no result is
        // sent.
        loginlistener = new IDKSDKCallBack() {
            @Override
            public void onResponse(String message) {
                try {
                    JSONObject json = JSON.parseObject(message);
                    int loginCode = json.getIntValue("function_code");
                    String uid = json.getString("bd_uid");
                    if (loginCode == 7000) {
                        AresSDK.getInstance().onResult(4, "Login success");
                    } else if (loginCode == 7001) {
                        AresSDK.getInstance().onResult(5, "baidu sdk login canceled." + "resultCode:" + loginCode);
                    } else if (loginCode == 7007) {
                        AresSDK.getInstance().onResult(4, "Login success");
                    } else {
                        AresSDK.getInstance().onResult(5, "baidu sdk login failed." + "resultCode:" + loginCode);
                    }

                } catch (Exception e) {
                    LogUtils.e(TAG, "Exception", e);
                }

            }
        };
        DKPlatform.getInstance().invokeBDInit(AresSDK.getInstance().getContext(), loginlistener);
    }

    private void initAds() {
        // The ads init response is only logged; nothing depends on it.
        DKPlatform.getInstance().bdgameInit(AresSDK.getInstance().getContext(), new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                LogUtils.d(TAG, "bggameInit initAds success:" + paramString);
            }
        });
    }

    /**
     * 退出游戏
     */
    public void exitSDK() {
        // Any response, whatever its content, shows a toast, finishes the activity and calls
        // System.exit(0), which ends the process.
        DKPlatform.getInstance().bdgameExit(AresSDK.getInstance().getContext(), new IDKSDKCallBack() {
            @Override
            public void onResponse(String message) {
                Toast.makeText(AresSDK.getInstance().getContext(), "退出游戏", Toast.LENGTH_LONG).show();
                AresSDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });

    }

    /**
     * One callback shared by every pay call. It reads function_status_code: 3010 gives
     * onResult(10), with the order price only logged when it is present; 3012 gives onResult(33);
     * any other code gives onResult(11) with the code in the message. A parse exception also gives
     * onResult(11).
     */
    private IDKSDKCallBack rechargeCallback = new IDKSDKCallBack() {
        @Override
        public void onResponse(String paramString) {
            LogUtils.d(TAG, "onResponse:" + paramString);
            try {
                JSONObject json = JSON.parseObject(paramString);
                int mStatusCode = json.getIntValue("function_status_code");
                LogUtils.d(TAG, "pay result:" + mStatusCode);
                if (mStatusCode == 3010) {
                    String mOrderPrice = null;
                    if (json.containsKey("bd_order_price")) {
                        mOrderPrice = json.getString("bd_order_price");
                    }
                    LogUtils.d(TAG, "道具购买成功!\n金额:" + mOrderPrice + "元");
                    AresSDK.getInstance().onResult(10, "pay success");
                } else if (mStatusCode == 3012) {
                    AresSDK.getInstance().onResult(33, "用户取消");
                } else {
                    AresSDK.getInstance().onResult(11, "购买失败，异常代码：" + mStatusCode);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Exception", e);
                AresSDK.getInstance().onResult(11, e.getMessage());
            }
        }
    };

    /**
     * 支付
     */
    public void pay(PayParams payParams) {

        // A product id that is not in the map fails at once with onResult(11), and Baidu is never
        // called.
        if (chargingPoint != null && chargingPoint.containsKey(payParams.getProductId())) {

            String propsId = chargingPoint.get(payParams.getProductId());

            //透传参数
            String extension = payParams.getExtension();
            // A null extension becomes an empty string before it is passed through to
            // GamePropsInfo.
            if (extension == null) {
                extension = "";
            }

            GamePropsInfo bean = new GamePropsInfo(propsId, String.valueOf(payParams.getPrice()),
                    payParams.getProductName(), extension);

            bean.setThirdPay("qpfangshua");

            LogUtils.d(TAG, "Context:" + AresSDK.getInstance().getContext());

            // The result arrives asynchronously in rechargeCallback, not as a return value.
            DKPlatform.getInstance().invokePayCenterActivity(AresSDK.getInstance().getContext(),
                    bean, null, null, null, null, null, rechargeCallback);
        } else {
            AresSDK.getInstance().onResult(11, "计费点未配置");
        }
    }

    /**
     * If the asset is missing, the error is logged and the map stays empty. A parse error stops
     * the loop but keeps the entries already read.
     */
    private void loadAresPayGoods() {
        String assetXml = InnerTools.getAssetConfigs(AresSDK.getInstance().getContext(), "ares_pay.xml");
        if (assetXml == null) {
            LogUtils.e(TAG, "fail to load ares_pay.xml");
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(assetXml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startTagName = parser.getName();
                        if ("good".equals(startTagName)) {
                            // Attributes are taken by position, not by name. For example, <good
                            // a="p1" b="5"/> maps "p1" to "5".
                            String goodId = parser.getAttributeValue(0);
                            String billingIndex = parser.getAttributeValue(1);
                            // On a duplicate id the first entry is kept and later ones are only
                            // logged. The debug line below still prints the later billing index.
                            if (!chargingPoint.containsKey(goodId)) {
                                chargingPoint.put(goodId, billingIndex);
                            } else {
                                LogUtils.e(TAG, "Curr Good: " + goodId + " has duplicated.");
                            }
                            LogUtils.d(TAG, "Curr Good: " + goodId + "; billingIndex:" + billingIndex);
                        }
                        break;
                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            LogUtils.e(TAG, "Exception", e);
        }

    }

}
