package com.quararex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the location-log receiver (mobile2.service.example): keeps each
 * upload it is sent and answers with the upload schedule it is set to, in the
 * shape ApiClient.syncConfig reads, once the token is md5(appKey + secret) for
 * the secret shared with the app (the manifest's APPLICATION_SECRET).
 */
public final class LocationStub implements HttpHandler {

    public static final LocationStub INSTANCE = new LocationStub();

    /** Each request's query and form parameters, in order. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();

    public int intervalSeconds = 600;
    public int startHour = 8;
    public int endHour = 22;
    public boolean network = true;
    public boolean gps = false;
    private final String secret = "guess-app-secret";

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        received.add(params);
        try {
            JSONObject answer = new JSONObject();
            String key = params.get("appKey");
            if (key == null || !DigestUtils.md5Hex(key + secret).equals(params.get("token"))) {
                answer.put("response", 101);
            } else {
                answer.put("response", 100);
                answer.put("data", new JSONObject().put("timeStamp", intervalSeconds).put("start_time", startHour)
                        .put("end_time", endHour).put("cdma", network ? 1 : 0).put("system", gps ? 1 : 0));
            }
            StubServer.reply(exchange, 200, "application/json", answer.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
