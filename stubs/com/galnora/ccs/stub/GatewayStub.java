/*
 * Stand-in for the cipher-service gateway ("vs网关"), which cannot be had here. It serves what the SDK calls:
 * login, logout, sign and verify, for one app, user and password, on loopback. It is not the gateway.
 */
package com.galnora.ccs.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GatewayStub {

    private static final Pattern SIGN_PATH = Pattern.compile("/sign/([^/]+)/api/1/sign/(signature|verify)");

    private final String app;
    private final String user;
    private final String password;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, KeyPair> keys = new ConcurrentHashMap<>();
    private final HttpServer server;

    /**
     * 启动网关替身: 端口 (默认 8090), 应用, 用户, 密码 (默认 app1 user1 password1)
     */
    public static void main(String[] args) throws Exception {
        GatewayStub stub = new GatewayStub(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? args[1] : "app1", args.length > 2 ? args[2] : "user1",
                args.length > 3 ? args[3] : "password1");
        System.out.println("gateway stand-in listening on port " + stub.start());
        Thread.currentThread().join();
    }

    public GatewayStub(int port, String app, String user, String password) throws IOException {
        this.app = app;
        this.user = user;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String token = exchange.getRequestHeaders().getFirst("token");
        Matcher sign = SIGN_PATH.matcher(path);
        JSONObject reply;
        try {
            JSONObject body = JSON.parseObject(exchange.getRequestBody(), JSONObject.class);
            if ("/auth/api/1/auth/login".equals(path)) {
                reply = login(body);
            } else if ("/auth/api/1/auth/logout".equals(path)) {
                tokens.remove(token);
                reply = reply(true, 0, null, "success");
            } else if (!sign.matches()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            } else if (token == null || !tokens.contains(token)) {
                reply = reply(false, 401, null, "token无效或已退出, 请重新登录");
            } else if ("signature".equals(sign.group(2))) {
                reply = reply(true, 0, sign(sign.group(1), body.getString("inData")), "success");
            } else {
                reply = reply(true, 0, verify(sign.group(1), body.getString("inData"), body.getString("signature")),
                        "success");
            }
        } catch (Exception e) {
            reply = reply(false, 500, null, e.toString());
        }
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject login(JSONObject body) {
        if (body == null || !app.equals(body.getString("app")) || !user.equals(body.getString("user"))
                || !password.equals(body.getString("password"))) {
            return reply(false, 1001, null, "登录失败: 应用、用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return reply(true, 0, token, "success");
    }

    private String sign(String resId, String inData) throws GeneralSecurityException {
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(keyPair(resId).getPrivate());
        signer.update(inData.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    private boolean verify(String resId, String inData, String signature) throws GeneralSecurityException {
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(keyPair(resId).getPublic());
        verifier.update(inData.getBytes(StandardCharsets.UTF_8));
        try {
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }

    private KeyPair keyPair(String resId) {
        return keys.computeIfAbsent(resId, id -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(256);
                return generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static JSONObject reply(boolean success, int errorCode, Object data, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("success", success);
        reply.put("errorCode", errorCode);
        reply.put("data", data);
        reply.put("msg", msg);
        return reply;
    }
}
