package com.quararex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * The one HTTP listener of the stand-ins: 127.0.0.1 port 80, where stubs/hosts
 * points every host name the code calls. Each request goes to the stand-in
 * registered for its Host header. Started once per JVM.
 */
public final class StubServer {

    private static final Map<String, HttpHandler> HOSTS = new HashMap<String, HttpHandler>();
    private static final Set<String> DOWN = new HashSet<String>();
    private static HttpServer server;

    static {
        HOSTS.put("mobile2.service.example", LocationStub.INSTANCE);
        HOSTS.put("api.example", GameStub.INSTANCE);
        HOSTS.put("stat.analytics.example", AnalyticsStub.INSTANCE);
        HOSTS.put("api.recommend.example", RecommendStub.INSTANCE);
        HOSTS.put("res.example", RecommendStub.INSTANCE);
        HOSTS.put("res.m.appstore.example", RecommendStub.INSTANCE);
        HOSTS.put("passport.auth.example", PassportStub.INSTANCE);
        HOSTS.put("passport2.auth.example", PassportStub.INSTANCE);
        HOSTS.put("api.weibo.example", WeiboStub.INSTANCE);
        HOSTS.put("api.webapp.example", WebAppStub.INSTANCE);
    }

    private StubServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        } catch (IOException e) {
            throw new IllegalStateException("port 80 of 127.0.0.1 is taken", e);
        }
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
                HttpHandler handler;
                synchronized (StubServer.class) {
                    handler = DOWN.contains(host) ? null : HOSTS.get(host);
                }
                try {
                    if (handler == null) {
                        reply(exchange, 503, "text/plain", "no stand-in for " + host);
                    } else {
                        handler.handle(exchange);
                    }
                } catch (RuntimeException e) {
                    reply(exchange, 500, "text/plain", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Takes the stand-in of one host down (503) or brings it back. */
    public static synchronized void setDown(String host, boolean down) {
        if (down) {
            DOWN.add(host);
        } else {
            DOWN.remove(host);
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The query parameters and, for a form post, the form fields. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body(exchange), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        reply(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
