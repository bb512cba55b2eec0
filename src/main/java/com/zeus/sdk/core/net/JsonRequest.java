/*
 * Volley request that sends an optional fastjson body as JSON text and parses the reply into a
 * fastjson object.
 */
package com.zeus.sdk.core.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

public class JsonRequest extends com.android.volley.toolbox.JsonRequest<JSONObject> {

    public JsonRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        // A null body sends no request body, as with a GET.
        super(method, url, body == null ? null : body.toJSONString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The reply is always decoded as UTF-8, whatever charset the headers name; a parse
            // failure becomes a ParseError for the error listener.
            JSONObject json = JSON.parseObject(new String(response.data, StandardCharsets.UTF_8));
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }
}
