package com.zenvorio.qingcheng.personal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvorio.qingcheng.TestServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.data.conf.UserInfo2;
import app.service.ServiceLocator;
import localserver.LocalServer;

/** The personal-centre tests' calls to the local server, made as the app's other screens would make them. */
public final class Accounts {
    private Accounts() {
    }

    /** POSTs the form to the server and returns its answer. */
    public static String send(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** POSTs the form to the server and returns the envelope's data. */
    public static JsonElement post(String path, String form) throws IOException {
        return JsonParser.parseString(send(path, form)).getAsJsonObject().get("data");
    }

    /** Logs the phone in on the server (it becomes the device's user there) and stores it as the app's user. */
    public static UserInfo2 login(String phone) throws IOException {
        post("/goway/uc/app/user/login/loginByPhone", phoneForm(phone));
        return refresh();
    }

    /** The phone login's form as the app sends it (J.e: the number in URL-safe Base64). */
    public static String phoneForm(String phone) {
        return "phone=" + Base64.getUrlEncoder().encodeToString(phone.getBytes(StandardCharsets.UTF_8)) + "&pcode=1234";
    }

    /** A new anonymous (unbound) device user on the server, stored as the app's user. */
    public static UserInfo2 anonymous() throws IOException {
        post("/api/uc/app/user/login/logout", "");
        return refresh();
    }

    /** Stores the server's view of the current user as the app's user, as the app does after a login or payment. */
    public static UserInfo2 refresh() throws IOException {
        UserInfo2 user = new Gson().fromJson(post("/app/user/userInfo", ""), UserInfo2.class);
        return ServiceLocator.INSTANCE.put(UserInfo2.class, user);
    }

    /** Orders a product ("coin" or "vip") and has the server mark it paid. */
    public static void buy(String kind, int productId) throws IOException {
        LocalServer server = TestServer.start();
        JsonObject order = post("/app/user/recharge/" + kind, "payType=3&productId=" + productId).getAsJsonObject();
        server.markPaid(order.get("orderId").getAsString());
    }
}
