package stubs.account;

// A stand-in for the account service (the app's HTTP host: device ids, QR / safe-code login,
// sessions, user info, app updates, common config, films on demand). It runs on 127.0.0.1 on a
// free port, keeps its state in memory and answers from its data files in
// stubs/test/resources/stubs/account/. Replies are {status, code, msg, detail, res} like the
// service's; the app reads res.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class AccountServer {

    /** The app reads its host from this property (CommonEnvironment.HTTP_HOST, Global.HOST). */
    public static final String HOST_PROPERTY = "nordenix.http.host";

    private static AccountServer instance;

    /** One login request: a QR auth (id) or a safe code (num), bound to an account on confirm. */
    static class Auth {
        String id, num, devid, appid, appuid, clusterid, auth;
        int state; // 0 waiting, 1 confirmed
    }

    private final JsonObject accounts = load("accounts.json");
    private final JsonArray versions = load("versions.json").getAsJsonArray("versions");
    private final JsonObject config = load("config.json");
    private final JsonArray films = load("films.json").getAsJsonArray("films");

    private final Map<String, String> devices = new ConcurrentHashMap<>();   // imei -> devid
    private final Map<String, Auth> authsById = new ConcurrentHashMap<>();
    private final Map<String, Auth> authsByNum = new ConcurrentHashMap<>();
    private final Map<String, Auth> sessions = new ConcurrentHashMap<>();   // sid -> confirmed auth
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final String host;

    /** Starts the one stand-in of this JVM (once) and points the app's host property at it. */
    public static synchronized AccountServer start() {
        if (instance == null) {
            try {
                instance = new AccountServer();
            } catch (IOException e) {
                throw new IllegalStateException("account stand-in did not start", e);
            }
            System.setProperty(HOST_PROPERTY, instance.host);
        }
        return instance;
    }

    public String host() {
        return host;
    }

    private AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "account-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static JsonObject load(String name) {
        InputStream in = AccountServer.class.getResourceAsStream("/stubs/account/" + name);
        JsonObject o = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        o.remove("_"); // the file's note
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                if (path.startsWith("auth/qr/") && authsById.containsKey(path.substring(8, path.length() - 4))) {
                    send(ex, 200, "image/png", png(null, confirmLink(path.substring(8, path.length() - 4))));
                } else if (path.equals("auth/Confirm")) {
                    confirm(ex, q);
                } else if (path.equals("auth/ReleaseDev")) {
                    // The owner releases the device, as the phone would: its sessions end and the
                    // storage stand-in (once the app has a session on it) pushes the release.
                    sessions.values().removeIf(s -> s.devid.equals(q.get("devid")));
                    Object push = System.getProperties().get(stubs.storage.Storage.RELEASE_DEVICE_HOOK);
                    if (push != null) {
                        ((Runnable) push).run();
                    }
                    send(ex, 200, "text/plain", "released".getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("img/")) {
                    send(ex, 200, "image/png", png(path, null));
                } else if (path.startsWith("app/apk/")) {
                    send(ex, 200, "application/vnd.android.package-archive", apk(path.substring(8)));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JsonObject p = params(ex);
            Map<String, String> cookie = cookies(ex.getRequestHeaders().getFirst("cookie"));
            JsonElement res = answer(path, p, cookie);
            reply(ex, res == null ? fail(404, "unknown request " + path) : ok(res));
        } catch (Refused r) {
            reply(ex, fail(r.code, r.getMessage()));
        } catch (RuntimeException e) {
            reply(ex, fail(500, String.valueOf(e)));
        }
    }

    private JsonElement answer(String path, JsonObject p, Map<String, String> cookie) {
        JsonObject res = new JsonObject();
        switch (path) {
            case "common/GenDev": {
                String imei = str(p, "imei");
                String devid = devices.get(imei);
                if (devid == null) {
                    devid = token(16);
                    devices.put(imei, devid);
                }
                res.addProperty("devid", devid);
                return res;
            }
            case "auth/StorageAuth": {
                Auth a = newAuth(p);
                a.id = token(12);
                authsById.put(a.id, a);
                res.addProperty("id", a.id);
                res.addProperty("url", host + "auth/qr/" + a.id + ".png");
                return res;
            }
            case "auth/LoginAuthVr": {
                Auth a = newAuth(p);
                // A fresh code replaces the device's earlier one.
                authsByNum.values().removeIf(o -> o.state == 0 && a.devid.equals(o.devid));
                do {
                    a.num = String.valueOf(100000 + random.nextInt(900000));
                } while (authsByNum.putIfAbsent(a.num, a) != null);
                res.addProperty("num", a.num);
                return res;
            }
            case "auth/AuthState":
                return state(authsById.get(str(p, "id")));
            case "auth/AuthVrState":
                return state(authsByNum.get(str(p, "num")));
            case "auth/ThirdLogin":
                return thirdLogin(p);
            case "s/user/Info": {
                Auth s = session(cookie);
                JsonObject acc = account(s.appuid);
                res.addProperty("appuid", s.appuid);
                res.addProperty("sid", cookie.get("sid"));
                res.add("myinfo", acc.get("myinfo"));
                res.add("clusters", acc.get("clusters"));
                return res;
            }
            case "s/user/LoginOut":
                session(cookie);
                sessions.remove(cookie.get("sid"));
                return res;
            case "app/CheckUpdate":
                return checkUpdate(p.get("ver").getAsInt(), str(p, "channel").toLowerCase(java.util.Locale.ROOT));
            case "common/Config":
                return config;
            case "user/FilmOnDemand": {
                int start = p.has("start") && !str(p, "start").isEmpty() ? Integer.parseInt(str(p, "start")) : 0;
                int ps = p.has("ps") ? p.get("ps").getAsInt() : films.size();
                JsonArray page = new JsonArray();
                for (int i = start; i < films.size() && i < start + ps; i++) {
                    JsonObject f = films.get(i).getAsJsonObject().deepCopy();
                    f.addProperty("cover", host + f.get("cover").getAsString());
                    f.addProperty("url", host + f.get("url").getAsString());
                    page.add(f);
                }
                res.add("films", page);
                res.addProperty("start", String.valueOf(start + page.size()));
                return res;
            }
            default:
                return null;
        }
    }

    private Auth newAuth(JsonObject p) {
        Auth a = new Auth();
        a.devid = str(p, "devid");
        a.appid = str(p, "appid");
        if (!devices.containsValue(a.devid)) {
            throw new Refused(1001, "unknown device");
        }
        return a;
    }

    private JsonObject state(Auth a) {
        if (a == null) {
            throw new Refused(1002, "unknown auth");
        }
        JsonObject res = new JsonObject();
        res.addProperty("state", a.state);
        if (a.state == 1) {
            res.addProperty("appuid", a.appuid);
            res.addProperty("clusterid", a.clusterid);
            res.addProperty("auth", a.auth);
        }
        return res;
    }

    /** The phone's step: binds a waiting auth (by QR id or safe code) to an account. */
    private void confirm(HttpExchange ex, Map<String, String> q) throws IOException {
        Auth a = q.containsKey("id") ? authsById.get(q.get("id")) : authsByNum.get(q.get("num"));
        JsonObject acc = q.containsKey("account") ? accountByName(q.get("account"))
                : accounts.getAsJsonArray("accounts").get(0).getAsJsonObject();
        if (a == null || a.state != 0 || acc == null) {
            send(ex, 404, "text/plain", "no such login request or account".getBytes(StandardCharsets.UTF_8));
            return;
        }
        a.appuid = acc.get("appuid").getAsString();
        a.clusterid = acc.getAsJsonArray("clusters").get(0).getAsJsonObject().get("cluster_id").getAsString();
        a.auth = token(16);
        a.state = 1;
        send(ex, 200, "text/plain", ("confirmed for " + acc.get("account").getAsString()).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject thirdLogin(JsonObject p) {
        String appid = str(p, "appid"), appuid = str(p, "appuid"), devid = str(p, "devid"), auth = str(p, "auth");
        JsonElement secret = accounts.getAsJsonObject("apps").get(appid);
        String sign = md5(appid + appuid + devid + auth + str(p, "tm") + (secret == null ? "" : secret.getAsString()));
        if (secret == null || !sign.equalsIgnoreCase(str(p, "sign"))) {
            throw new Refused(1003, "bad sign");
        }
        Auth a = null;
        for (Auth o : authsById.values()) {
            a = auth.equals(o.auth) ? o : a;
        }
        for (Auth o : authsByNum.values()) {
            a = auth.equals(o.auth) ? o : a;
        }
        if (a == null || !appuid.equals(a.appuid) || !devid.equals(a.devid)) {
            throw new Refused(1004, "auth not confirmed");
        }
        // An auth buys one session.
        authsById.values().remove(a);
        authsByNum.values().remove(a);
        String sid = token(20);
        sessions.put(sid, a);
        JsonObject res = new JsonObject();
        res.addProperty("sid", sid);
        return res;
    }

    private Auth session(Map<String, String> cookie) {
        Auth s = cookie.get("sid") == null ? null : sessions.get(cookie.get("sid"));
        if (s == null) {
            throw new Refused(2007, "login expired");
        }
        return s;
    }

    /**
     * The newest version out on the app's channel above the app's own; forced if any version it
     * skips or brings is forced.
     */
    private JsonObject checkUpdate(int ver, String channel) {
        JsonObject newest = null;
        boolean force = false;
        for (JsonElement e : versions) {
            JsonObject v = e.getAsJsonObject();
            int code = v.get("ver").getAsInt();
            if (code > ver && v.getAsJsonArray("channels").contains(new JsonPrimitive(channel))) {
                force |= v.get("is_force").getAsInt() == 1;
                newest = newest == null || code > newest.get("ver").getAsInt() ? v : newest;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("ver", newest == null ? 0 : newest.get("ver").getAsInt());
        if (newest != null) {
            res.add("title", newest.get("title"));
            res.add("summary", newest.get("summary"));
            res.addProperty("size", String.format(java.util.Locale.ROOT, "%.1fKB", apk(newest.get("apk").getAsString()).length / 1024.0));
            res.addProperty("url", host + "app/apk/" + newest.get("apk").getAsString());
            res.addProperty("is_force", force ? 1 : 0);
        }
        return res;
    }

    /** The APK a version names: a zip with its version info, as no real build can be had here. */
    private byte[] apk(String name) {
        for (JsonElement e : versions) {
            if (name.equals(e.getAsJsonObject().get("apk").getAsString())) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ZipOutputStream zip = new ZipOutputStream(out);
                    // A fixed entry time, so every download of one version gives the same bytes.
                    ZipEntry entry = new ZipEntry("version.json");
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write(e.toString().getBytes(StandardCharsets.UTF_8));
                    zip.close();
                    return out.toByteArray();
                } catch (IOException io) {
                    throw new IllegalStateException(io);
                }
            }
        }
        throw new Refused(404, "no such apk");
    }

    public String confirmLink(String id) {
        return host + "auth/Confirm?id=" + id;
    }

    /** A QR code of the text, or (text null) a plain cover in a colour of its own for the name. */
    private static byte[] png(String name, String text) throws IOException {
        BitMatrix m = null;
        try {
            m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                img.setRGB(x, y, m == null ? 0x404040 | (name.hashCode() & 0x7F7F7F) : m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private JsonObject account(String appuid) {
        for (JsonElement e : accounts.getAsJsonArray("accounts")) {
            if (appuid.equals(e.getAsJsonObject().get("appuid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(2007, "no such account");
    }

    private JsonObject accountByName(String name) {
        for (JsonElement e : accounts.getAsJsonArray("accounts")) {
            if (name.equals(e.getAsJsonObject().get("account").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The body is the params' JSON; a form-encoded body is read as well. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            return new JsonParser().parse(body).getAsJsonObject();
        }
        JsonObject p = new JsonObject();
        for (Map.Entry<String, String> e : form(body).entrySet()) {
            p.addProperty(e.getKey(), e.getValue());
        }
        return p;
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static Map<String, String> cookies(String header) {
        Map<String, String> m = new HashMap<>();
        if (header != null) {
            for (String pair : header.split(";")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    m.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
                }
            }
        }
        return m;
    }

    private static JsonObject ok(JsonElement res) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.addProperty("detail", "");
        o.add("res", res);
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "fail");
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("detail", "");
        o.add("res", new JsonObject());
        return o;
    }

    private static void reply(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A request the service turns down: answered with status "fail" and the code. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
