package com.quararex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the recommendation (app ad) server of com.quararex.recommend: api.recommend.example
 * (app list, app detail, recommended package names, status reports, version notice, action-log and
 * app-info uploads), res.example (icons, APK downloads honouring Range) and res.m.appstore.example
 * (screenshots). The apps are read from stubs/recommend-apps.json; a download report counts up the
 * app's downnum; every request is kept in {@link #received}.
 */
public final class RecommendStub implements HttpHandler {

    public static final RecommendStub INSTANCE = new RecommendStub();

    /** One request as it arrived. */
    public static final class Received {
        public String host;
        public String path;
        public Map<String, String> params;
        public String range;
        public String contentType;
        public byte[] body;
        public int status;
    }

    public final List<Received> received = new CopyOnWriteArrayList<Received>();
    /** Milliseconds an APK download waits after each KB sent. */
    public volatile int kbDelayMillis = 0;
    /** Whether APK downloads answer 200 with the whole file whatever Range asks, as some servers do. */
    public volatile boolean rangeIgnored = false;

    private final Map<String, JSONObject> apps = new LinkedHashMap<String, JSONObject>();

    private RecommendStub() {
        try {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/recommend-apps.json")),
                    StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                apps.put(list.getJSONObject(i).getString("appid"), list.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The requests kept for one path. */
    public List<Received> received(String path) {
        List<Received> found = new CopyOnWriteArrayList<Received>();
        for (Received r : received) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The bytes of an app's APK. */
    public byte[] apk(String appid) {
        byte[] apk = new byte[apps.get(appid).optInt("apksize")];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + appid.hashCode());
        }
        return apk;
    }

    public void handle(HttpExchange exchange) throws IOException {
        Received r = new Received();
        r.host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        r.path = exchange.getRequestURI().getPath();
        r.range = exchange.getRequestHeaders().getFirst("Range");
        r.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        r.params = StubServer.params(exchange);
        r.body = StubServer.body(exchange);
        received.add(r);
        try {
            String[] file = r.path.substring(r.path.lastIndexOf('/') + 1).split("[_.]");
            if (r.path.startsWith("/api/")) {
                api(exchange, r);
            } else if (r.path.startsWith("/apk/") && apps.containsKey(file[0])) {
                download(exchange, r, apk(file[0]));
            } else if ((r.path.startsWith("/icon/") || r.path.startsWith("/shot/")) && apps.containsKey(file[0])) {
                // an icon or a screenshot in one colour of its own
                boolean icon = r.path.startsWith("/icon/");
                int rgb = Color.HSBtoRGB(Long.parseLong(r.path.replaceAll("\\D", "")) * 0.618034f % 1, 0.6f, 0.8f);
                reply(exchange, r, 200, "image/png", GameStub.picture(rgb, icon ? 48 : 160, icon ? 48 : 240));
            } else {
                reply(exchange, r, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void api(HttpExchange exchange, Received r) throws IOException, JSONException {
        JSONObject answer = new JSONObject();
        if (r.path.equals("/api/applist")) {
            JSONArray list = new JSONArray();
            for (JSONObject app : apps.values()) {
                list.put(brief(app));
            }
            answer.put("AppDataList", list);
        } else if (r.path.equals("/api/appdetail")) {
            JSONObject app = apps.get(r.params.get("dappid"));
            if (app == null) {
                reply(exchange, r, 404, "application/json", "{\"AppDataDetail\":null}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer.put("AppDataDetail", brief(app).put("isbrief", 0).put("language", app.optString("language"))
                    .put("downnum", app.optInt("downnum")).put("screenshoturl", screenshots(app)));
        } else if (r.path.equals("/api/appnamelist")) {
            JSONArray names = new JSONArray();
            for (JSONObject app : apps.values()) {
                names.put(app.optString("pkgname"));
            }
            answer.put("AppNameList", names);
        } else if (r.path.equals("/api/report") || r.path.equals("/api/notifyinfo")
                || r.path.equals("/api/uploadactionlog") || r.path.equals("/api/uploadappinfo")) {
            JSONObject app = apps.get(r.params.get("appreco"));
            if (app != null && "download".equals(r.params.get("status")) && "1".equals(r.params.get("result"))) {
                synchronized (app) {
                    app.put("downnum", app.optInt("downnum") + 1);
                }
            }
            answer.put("result", 0);
        } else {
            reply(exchange, r, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(exchange, r, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject brief(JSONObject app) throws JSONException {
        String appid = app.getString("appid");
        JSONObject brief = new JSONObject();
        for (String key : new String[] {"appid", "name", "author", "desc", "sortno", "pkgname", "pkgversioncode",
                "pkgversionname", "createtime"}) {
            brief.put(key, app.get(key));
        }
        return brief.put("iconurl", "/icon/" + appid + ".png").put("downurl", "http://res.example/apk/" + appid + ".apk")
                .put("pkgsize", app.optInt("apksize") / 1024 + "KB").put("isbrief", 1).put("isshowinlist", 1);
    }

    private static String screenshots(JSONObject app) {
        StringBuilder urls = new StringBuilder();
        for (int i = 1; i <= app.optInt("screenshots"); i++) {
            urls.append(i > 1 ? ";" : "").append("/shot/").append(app.optString("appid")).append('_').append(i).append(".png");
        }
        return urls.toString();
    }

    /** Sends the APK from the offset a "Range: bytes=N-" asks for: 206, or 416 past the end; all of it with 200 when rangeIgnored. */
    private void download(HttpExchange exchange, Received r, byte[] apk) throws IOException {
        String range = rangeIgnored ? null : r.range;
        int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (start >= apk.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
            r.status = 416;
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        r.status = range == null ? 200 : 206;
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (apk.length - 1) + "/" + apk.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(r.status, apk.length - start);
        OutputStream out = exchange.getResponseBody();
        for (int at = start; at < apk.length; at += 1024) {
            out.write(apk, at, Math.min(1024, apk.length - at));
            out.flush();
            if (kbDelayMillis > 0) {
                try {
                    Thread.sleep(kbDelayMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        out.close();
    }

    private static void reply(HttpExchange exchange, Received r, int status, String type, byte[] bytes) throws IOException {
        r.status = status;
        StubServer.reply(exchange, status, type, bytes);
    }
}
