/*
 * Static client for the game server. Each method builds a Volley JsonRequest to a path from
 * UrlBuilder, queues it on HttpQueue, and answers through a DataCallback. A server-side failure, a
 * parse exception or a network error all report code 105. createOrder needs a stored login token
 * and signs its parameters. authUser sends app, channel and device ids and turns the reply into an
 * AresToken. The two GET checks confirm a redemption code and a payment result; the payment check
 * shows a progress dialog while it waits.
 */
package com.zeus.sdk.server;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.core.ChannelConfig;
import com.zeus.sdk.core.device.DeviceUtils;
import com.zeus.sdk.core.net.HttpQueue;
import com.zeus.sdk.core.net.JsonRequest;
import com.zeus.sdk.core.net.UrlBuilder;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.server.account.TokenManager;
import com.zeus.sdk.server.order.PayOrder;
import com.zeus.sdk.tools.EncryptUtils;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;
import com.zeus.sdk.tools.MapSignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ServerApi {
    private static final String TAG = ServerApi.class.getName();

    /**
     * 创建订单
     */
    public static void createOrder(PayParams payParams, final DataCallback<PayOrder> callback) {

        // A null callback throws at once, before the token check or any request.
        if (callback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }

        String token = TokenManager.getToken(AresSDK.getInstance().getContext());
        // Without a token no request is made, and the caller gets code 7 with a null message.
        if (TextUtils.isEmpty(token)) {
            LogUtils.e(TAG, "The user not logined. the token is null");
            callback.onFailed(7, null);
            return;
        }

        // Kept final so the response listener can pair the server's order data with the local
        // order id.
        final String orderID = payParams.getOrderID();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("channelID", ChannelConfig.getChannelId() + "");
        params.put("orderID", payParams.getOrderID());
        params.put("devOrderID", payParams.getDevOrderId());
        params.put("productID", payParams.getProductId());
        params.put("productName", payParams.getProductName());
        params.put("productDesc", payParams.getProductDesc());
        // The amount is price × 100 × buyNum. For example, a price of 6 with buyNum 2 gives 1200,
        // sent as a string.
        params.put("money", (payParams.getPrice() * 100 * payParams.getBuyNum()) + "");
        params.put("extension", payParams.getExtension());
        params.put("signType", "md5");

        // The signature is built before "sign" is put into the map, so it covers every other field
        // but not itself. The string is URL-encoded as UTF-8, MD5-hashed and lowercased.
        String getOrderId_sign = MapSignature.buildSortedStr(params);
        String encodedSign = null;
        try {
            encodedSign = URLEncoder.encode(getOrderId_sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, "UnsupportedEncodingException", e);
        }
        LogUtils.d(TAG, "The encoded getOrderID sign is " + encodedSign);

        String md5Sign = EncryptUtils.md5(encodedSign);
        md5Sign = md5Sign.toLowerCase();
        LogUtils.d(TAG, "sign is " + md5Sign);

        params.put("sign", md5Sign);

        // Converted only after "sign" is added, so the request body carries the signature.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(params);

        JsonRequest orderRequest = new JsonRequest(Request.Method.POST,
                UrlBuilder.build("/client/order/unifyOrder"),
                jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject message) {
                try {
                    // The flag is unboxed in the if. A missing "success" field throws, and the
                    // catch below reports it as code 105.
                    Boolean isSuccess = message.getBoolean("success");
                    if (isSuccess) {
                        // "data" is read as a plain string and wrapped together with the local
                        // order id.
                        String order = message.getString("data");
                        PayOrder payOrder = new PayOrder(orderID, order);
                        LogUtils.d(TAG, "result:" + payOrder.getResult());
                        callback.onSuccess(payOrder);
                    } else {
                        String msg = message.getString("message");
                        callback.onFailed(105, msg);
                    }
                } catch (Exception e) {
                    callback.onFailed(105, e.getMessage());
                    LogUtils.e(TAG, "JSONException", e);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e(TAG, "VolleyError", volleyError);
                callback.onFailed(105, volleyError.getMessage());
            }
        });

        HttpQueue.getInstance().addRequest(orderRequest);
    }

    /**
     * 访问服务器，验证用户。
     *
     * @param extension     渠道透传数据
     * @param tokenCallback 验证结果回调，可为空
     */
    public static void authUser(String extension, final DataCallback<AresToken> tokenCallback) {

        // The ids are turned into strings with + "" before they go into the JSON body.
        JSONObject json = new JSONObject();
        String appId = ChannelConfig.getAppId() + "";
        String channelId = ChannelConfig.getChannelId() + "";
        json.put("appID", appId);
        json.put("channelID", channelId);
        json.put("extension", extension);
        json.put("deviceID", DeviceUtils.getDeviceId(AresSDK.getInstance().getContext()));

        JsonRequest jsonRequest = new JsonRequest(
                Request.Method.POST,
                UrlBuilder.build("/client/user/auth"),
                json,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject message) {
                        try {
                            Boolean isSuccess = message.getBoolean("success");
                            if (isSuccess) {
                                JSONObject data = message.getJSONObject("data");
                                // Fields from the response's "data" object fill the token in this
                                // order: user id, SDK user id, SDK user name, token, extension.
                                AresToken resultToken = new AresToken(
                                        data.getLongValue("userID"),
                                        data.getString("sdkUserID"),
                                        data.getString("sdkUserName"),
                                        data.getString("token"),
                                        data.getString("extension")
                                );

                                // The callback may be null, so every path checks it before use.
                                // With null, the request still runs and its result is dropped.
                                if (tokenCallback != null) {
                                    tokenCallback.onSuccess(resultToken);
                                }

                            } else {
                                //data not success
                                String msg = message.getString("message");
                                if (tokenCallback != null) {
                                    tokenCallback.onFailed(105, msg);
                                }
                            }
                        } catch (Exception e) {
                            if (tokenCallback != null) {
                                tokenCallback.onFailed(105, e.getMessage());
                            }
                            LogUtils.e(TAG, "JSONException", e);
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e(TAG, "VolleyError", volleyError);
                if (tokenCallback != null) tokenCallback.onFailed(105, volleyError.getMessage());
            }
        });

        HttpQueue.getInstance().addRequest(jsonRequest);
    }

    public static void checkRedemption(String code, final DataCallback<String> redemptionCallback) {

        if (redemptionCallback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }

        LogUtils.d(TAG, "Start check redemptionCode:" + code);

        // The code is appended to the URL as a query parameter of a GET request with no body.
        String url = UrlBuilder.build("/client/redemption/checkRedemption") + "?code=" + code;

        JsonRequest request = new JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject message) {
                try {
                    Boolean isSuccess = message.getBoolean("success");
                    // The server's message is read in both cases. On success it is the value
                    // passed to onSuccess.
                    String msg = message.getString("message");
                    LogUtils.i(TAG, "Use redemptionCode," + isSuccess + "  " + msg);

                    if (isSuccess) {
                        redemptionCallback.onSuccess(msg);
                    } else {
                        redemptionCallback.onFailed(105, msg);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "JSONException", e);
                    // Parse and network errors both report the same fixed message, so the details
                    // go only to the log.
                    redemptionCallback.onFailed(105, "数据异常");
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e(TAG, "VolleyError", volleyError);
                redemptionCallback.onFailed(105, "数据异常");
            }
        });

        HttpQueue.getInstance().addRequest(request);

    }


    public static void checkPayCallback(String orderId, final DataCallback<String> payCallback) {

        if (payCallback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }

        LogUtils.d(TAG, "Start check PayCallback:" + orderId);

        // The dialog is shown before the request is queued. Both the response and error paths hide
        // it first, so it closes whichever way the request ends.
        final ProgressDialog progressDialog = InnerTools.showProgressTip(AresSDK.getInstance().getContext(), "支付结果确认中，请稍后...");

        String url = UrlBuilder.build("/client/paycallback/checkPayCallback") + "?orderId=" + orderId;

        JsonRequest request = new JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject message) {
                InnerTools.hideProgressTip(progressDialog);

                try {
                    Boolean isSuccess = message.getBoolean("success");
                    String msg = message.getString("message");
                    LogUtils.i(TAG, "check PayCallback," + isSuccess + "  " + msg);

                    if (isSuccess) {
                        payCallback.onSuccess(msg);
                    } else {
                        payCallback.onFailed(105, msg);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "JSONException", e);
                    payCallback.onFailed(105, "数据异常");
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                InnerTools.hideProgressTip(progressDialog);
                LogUtils.e(TAG, "VolleyError", volleyError);
                payCallback.onFailed(105, "数据异常");
            }
        });

        HttpQueue.getInstance().addRequest(request);

    }
}
