/*
 * Serves HTTPS on the loopback address and answers each request, with HTTP status 200, as a JSON
 * object of code, message and data: code 1 on success, 0 otherwise. A request path is
 * action/appId, and each action needs an AUTH6KW header equal to the hex MD5 of path, body and app
 * key. Every action but usinit, uslogin, usactivate, usadup and uscheckpay also needs a token and
 * a uid that match a signed-in user. Users, orders and the reports received are kept in public
 * collections that callers read or clear between uses.
 */
package com.zennerel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the Merge SDK's HTTPS backend, which cannot be had here. It does the backend's
 * work for one game: it checks the signature header (MD5 of action path + raw body + app key),
 * keeps the users and tokens it signs in, returns the H5 game's URL (Base64) as a shell game's
 * login extension, makes pay orders and checks them, and records role and ad reports. Every reply
 * is the {code, message, data} envelope, code 1 for success.
 */
public class MergeBackend {

    public static class User {
        public final String userId;
        public final String sdkUserId;
        public final String token;

        User(String userId, String sdkUserId, String token) {
            this.userId = userId;
            this.sdkUserId = sdkUserId;
            this.token = token;
        }
    }

    public static class Order {
        public final String orderId;
        public final String userId;
        public final long money;
        public boolean checked;

        Order(String orderId, String userId, long money) {
            this.orderId = orderId;
            this.userId = userId;
            this.money = money;
        }
    }

    private final String appId;
    private final String appKey;
    private final int channelId;
    private final String gameUrl;
    private HttpsServer server;

    public final Map<String, User> usersBySdkId = new ConcurrentHashMap<>();
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The action paths received, in order, and the bodies of role and ad reports. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> roles = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> adReports = Collections.synchronizedList(new ArrayList<>());
    /** The in-game update offered with init (isUpdateGame when set). */
    public volatile String updateUrl = "";

    private final AtomicInteger ids = new AtomicInteger(100000);

    public MergeBackend(String appId, String appKey, int channelId, String gameUrl) {
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.gameUrl = gameUrl;
    }

    /** Serves HTTPS on 127.0.0.1:port with the key in the PKCS12 keystore. */
    public MergeBackend start(int port, String keystore, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password.toCharArray());
        // Under Robolectric, Conscrypt serves EC parameters and the JDK's own TLS cannot start, so
        // the server takes Conscrypt's TLS where it is installed.
        SSLContext tls = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(path);
            reply = answer(path, body, exchange.getRequestHeaders().getFirst("AUTH6KW"));
        } catch (Exception e) {
            reply = envelope(0, "请求异常 : " + e, null);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, String body, String sign) {
        String[] parts = path.split("/");
        if (parts.length < 2 || !appId.equals(parts[1]) && !"usadup".equals(parts[0])) {
            return envelope(0, "应用不存在", null);
        }
        if (sign == null || !sign.equalsIgnoreCase(md5(path + body + appKey))) {
            return envelope(0, "签名错误", null);
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        switch (parts[0]) {
            case "usinit":
                return init(request);
            case "uslogin":
                return login(request);
            case "usactivate":
                return envelope(1, "ok", new JsonObject());
            case "usadup":
                adReports.add(request);
                return envelope(1, "ok", new JsonObject());
            case "uscheckpay":
                return checkPay(request);
            default:
                break;
        }
        User user = usersByToken.get(text(request, "token"));
        if (user == null || !user.userId.equals(text(request, "uid"))) {
            return envelope(0, "用户未登录或登录已失效", null);
        }
        switch (parts[0]) {
            case "pong":
                return envelope(1, "ok", new JsonObject());
            case "usrole":
                roles.add(request);
                return envelope(1, "ok", new JsonObject());
            case "uspay":
                return payOrder(user, request);
            default:
                return envelope(0, "未知接口 : " + parts[0], null);
        }
    }

    private JsonObject init(JsonObject request) {
        JsonObject data = channel();
        JsonObject channelInit = new JsonObject();
        channelInit.addProperty("appId", appId);
        data.addProperty("extension", base64(channelInit.toString()));
        data.addProperty("isUpdateGame", updateUrl.isEmpty() ? 0 : 1);
        data.addProperty("isUpdate", 0);
        data.addProperty("updateURL", updateUrl);
        if ("1".equals(text(request, "isAdvertise"))) {
            JsonObject slot = new JsonObject();
            slot.addProperty("ADPlatformID", "1");
            slot.addProperty("mediaParameterList", "{\"mediaAppID\":\"" + appId + "\",\"mediaAppName\":\"Shell\"}");
            JsonObject platforms = new JsonObject();
            platforms.add("1", slot);
            data.addProperty("adInitParams", base64(platforms.toString()));
            data.addProperty("adExtension", base64("{}"));
        }
        return envelope(1, "ok", data);
    }

    private JsonObject login(JsonObject request) {
        String sdkUserId = text(JsonParser.parseString(text(request, "extension")).getAsJsonObject(), "userId");
        if (sdkUserId.isEmpty()) {
            return envelope(0, "渠道用户不存在", null);
        }
        boolean registered = !usersBySdkId.containsKey(sdkUserId);
        User user = usersBySdkId.computeIfAbsent(sdkUserId, id -> new User(String.valueOf(ids.incrementAndGet()), id, null));
        User session = new User(user.userId, sdkUserId, UUID.randomUUID().toString().replace("-", ""));
        usersBySdkId.put(sdkUserId, session);
        usersByToken.put(session.token, session);
        JsonObject data = new JsonObject();
        data.addProperty("userID", session.userId);
        data.addProperty("userName", "");
        data.addProperty("token", session.token);
        data.addProperty("isReg", registered ? 1 : 0);
        data.addProperty("loginTime", (int) (System.currentTimeMillis() / 1000));
        data.addProperty("regTime", (int) (System.currentTimeMillis() / 1000));
        data.addProperty("isNextDayLogin", 0);
        data.addProperty("sdkUserID", sdkUserId);
        data.addProperty("sdkUserName", "hundred_" + sdkUserId);
        data.addProperty("extension", "1".equals(text(request, "isH5Login")) ? base64(gameUrl) : "");
        return envelope(1, "ok", data);
    }

    private JsonObject payOrder(User user, JsonObject request) {
        long money = request.has("money") ? request.get("money").getAsLong() : 0;
        if (money <= 0) {
            return envelope(0, "支付金额错误", null);
        }
        Order order = new Order("M" + ids.incrementAndGet(), user.userId, money);
        orders.put(order.orderId, order);
        String amount = BigInteger.valueOf(money).toString();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject usExtension = new JsonObject();
        usExtension.addProperty("timestamp", timestamp);
        usExtension.addProperty("amount", String.valueOf(money / 100.0));
        usExtension.addProperty("sign", md5(order.orderId + amount + timestamp + appKey));
        JsonObject extension = new JsonObject();
        extension.addProperty("param", base64(text(request, "extension")));
        JsonObject data = channel();
        data.addProperty("orderID", order.orderId);
        data.addProperty("money", amount);
        data.addProperty("notifyUrl", base64(text(request, "notifyUrl")));
        data.addProperty("extension", extension.toString());
        data.addProperty("usExtension", usExtension.toString());
        return envelope(1, "ok", data);
    }

    private JsonObject checkPay(JsonObject request) {
        Order order = orders.get(text(request, "orderID"));
        if (order == null) {
            return envelope(0, "订单不存在", null);
        }
        order.checked = true;
        JsonObject data = new JsonObject();
        data.addProperty("orderID", order.orderId);
        return envelope(1, "ok", data);
    }

    private JsonObject channel() {
        JsonObject data = new JsonObject();
        data.addProperty("sdkChannelID", channelId);
        data.addProperty("subChannelId", "0");
        return data;
    }

    private static JsonObject envelope(int code, String message, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data == null ? new JsonObject() : data);
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
