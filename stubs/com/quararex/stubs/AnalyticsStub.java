package com.quararex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics receiver (stat.analytics.example), to which
 * StatAgent posts its stored events: keeps each report that names an app key
 * and accepts it with an empty 200, the answer HttpPoster takes as sent;
 * a report without a key is refused (400).
 */
public final class AnalyticsStub implements HttpHandler {

    public static final AnalyticsStub INSTANCE = new AnalyticsStub();

    /** Each accepted report's form fields, in order. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        if (params.get("key") == null || params.get("key").isEmpty()) {
            StubServer.reply(exchange, 400, "text/plain", "no app key");
            return;
        }
        received.add(params);
        StubServer.reply(exchange, 200, "text/plain", "");
    }
}
