package com.ss.union.game.sdk.stub;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in (stubs/) for the account service, the SDK's sign-in server. None can be reached here:
 * this one serves its calls (README, "stubs") over HTTP on localhost and keeps its accounts in
 * memory. Each call is a form POST, answered {"code": 0, "data": {...}} or a code and "message".
 */
public final class AccountService implements HttpHandler {
    private final HttpServer server;
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final AtomicLong lastUserId = new AtomicLong(10000);
    private final SecureRandom random = new SecureRandom();

    private AccountService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Serves on localhost at the port (0: any free one). */
    public static AccountService start(int port) throws IOException {
        return new AccountService(port);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to the number, as the player reads it on the phone. */
    public String sentCode(String areaCode, String phone) {
        return sentCodes.get(areaCode + phone);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), form(exchange.getRequestBody())).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private JSONObject answer(String path, Uri form) throws JSONException {
        String number = form.getQueryParameter("area_code") + form.getQueryParameter("phone");
        switch (path) {
            case "/account/sms/send":
                if (!String.valueOf(form.getQueryParameter("phone")).matches("\\d{6,15}")) {
                    return failure(1001, "手机号格式不正确");
                }
                sentCodes.put(number, String.format("%06d", random.nextInt(1000000)));
                return success(new JSONObject().put("delivery_method_index", 0));
            case "/account/sms/login":
                String code = sentCodes.get(number);
                if (code == null || !code.equals(form.getQueryParameter("code"))) {
                    return failure(1002, "验证码错误，请重新输入");
                }
                sentCodes.remove(number);
                return user("phone:" + number);
            case "/account/guest/login":
                return user("guest:" + UUID.randomUUID());
            case "/account/douyin/login":
                String openId = DouyinOpenApi.exchange(form.getQueryParameter("auth_code"));
                if (openId == null) {
                    return failure(1003, "抖音授权已失效，请重新授权");
                }
                return user("douyin:" + openId);
            case "/account/onekey/login":
                String carrierNumber = CarrierOneKey.exchange(form.getQueryParameter("token"));
                if (carrierNumber == null) {
                    return failure(1004, "本机号码校验失败，请重试");
                }
                return user("phone:+86" + carrierNumber);
            default:
                return failure(1000, "unknown call " + path);
        }
    }

    /** The account's user, made at its first sign-in, with a new token. */
    private JSONObject user(String account) throws JSONException {
        String id = userIds.get(account);
        if (id == null) {
            id = String.valueOf(lastUserId.incrementAndGet());
            userIds.put(account, id);
        }
        return success(new JSONObject().put("user_id", id).put("token", UUID.randomUUID().toString()));
    }

    private static JSONObject success(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("data", data);
    }

    private static JSONObject failure(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static Uri form(InputStream in) {
        Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return Uri.parse("?" + (body.hasNext() ? body.next() : ""));
    }
}
