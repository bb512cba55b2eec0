// Stand-in for the Zeus SDK's server: answers the client paths on the ServerURL port of ares_config.properties.
package com.zeus.sdk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zeus.sdk.tools.EncryptUtils;
import com.zeus.sdk.tools.MapSignature;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInServer {
    public static final int PORT = 18686;

    private static HttpServer server;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Set<String> paidOrders = new HashSet<>();
    private static final Map<String, JSONArray> pushes = new HashMap<>();
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/client/", StandInServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public static synchronized void queuePush(String deviceId, String title, String content) {
        JSONObject message = new JSONObject();
        message.put("title", title);
        message.put("content", content);
        pushes.computeIfAbsent(deviceId, k -> new JSONArray()).add(message);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        calls.add(path);
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        switch (path) {
            case "/client/user/auth":
                String deviceId = body.getString("deviceID");
                if (deviceId == null) {
                    refuse(answer, "deviceID missing");
                    break;
                }
                JSONObject user = new JSONObject();
                user.put("userID", tokens.size() + 1);
                user.put("sdkUserID", deviceId);
                user.put("sdkUserName", "player" + (tokens.size() + 1));
                user.put("token", tokens.computeIfAbsent(deviceId, k -> UUID.randomUUID().toString()));
                user.put("extension", body.getString("extension"));
                answer.put("data", user);
                break;
            case "/client/order/unifyOrder":
                String sign = (String) body.remove("sign");
                String expected = EncryptUtils.md5(URLEncoder.encode(MapSignature.buildSortedStr(body), "UTF-8"));
                if (expected.equals(sign)) {
                    answer.put("data", UUID.randomUUID().toString());
                } else {
                    refuse(answer, "sign error");
                }
                break;
            case "/client/redemption/checkRedemption":
                refuse(answer, "兑换码无效");
                break;
            case "/client/paycallback/checkPayCallback":
                if (paidOrders.contains(query.get("orderId"))) {
                    answer.put("message", "支付成功");
                } else {
                    refuse(answer, "订单未支付");
                }
                break;
            case "/client/push/pull":
                JSONArray messages = pushes.remove(query.get("deviceID"));
                answer.put("data", messages == null ? new JSONArray() : messages);
                break;
            case "/client/stat/start":
            case "/client/device/register":
                break;
            default:
                refuse(answer, "unknown path");
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void refuse(JSONObject answer, String message) {
        answer.put("success", false);
        answer.put("message", message);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }
}
