package com.quararex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Sina Weibo's OAuth2 sign-in page (api.weibo.example), the page
 * WeiboAuthActivity opens in its WebView. GET /oauth2/authorize shows a sign-in
 * form; posting it signs the account in (a name it has not seen is registered
 * with that password, a known one must give the same password) and sends the
 * browser on to redirect_uri#access_token=...&expires_in=..., as Weibo's token
 * flow does; "取消" goes there with #error=access_denied. The tokens it issued
 * are kept in tokens (token to account name). The game server hands it each
 * guess shared with a token (post), which it keeps in posts: account, guess_id, type.
 */
public final class WeiboStub implements HttpHandler {

    public static final WeiboStub INSTANCE = new WeiboStub();

    /** Seconds a token lasts. */
    public long expiresIn = 7 * 24 * 3600;
    public final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    public final List<Map<String, String>> posts = new CopyOnWriteArrayList<Map<String, String>>();

    /** Posts a shared guess for the token's account; false for a token it did not issue. */
    public boolean post(String token, long guessId, int type) {
        String account = token == null ? null : tokens.get(token);
        if (account != null) {
            posts.add(Map.of("account", account, "guess_id", String.valueOf(guessId), "type", String.valueOf(type)));
        }
        return account != null;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/oauth2/authorize")) {
            StubServer.reply(exchange, 404, "text/plain", "no such page");
            return;
        }
        Map<String, String> p = StubServer.params(exchange);
        String redirect = String.valueOf(p.get("redirect_uri"));
        String name = p.get("userId");
        String password = p.get("passwd");
        boolean posted = "POST".equals(exchange.getRequestMethod());
        if (posted && name != null && !name.isEmpty() && password != null && !password.isEmpty()
                && password.equals(passwords.computeIfAbsent(name, k -> password))) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, name);
            exchange.getResponseHeaders().set("Location", redirect + "#access_token=" + token + "&expires_in=" + expiresIn);
            StubServer.reply(exchange, 302, "text/plain", new byte[0]);
            return;
        }
        String r = redirect.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        String page = "<html><body><form method=\"post\" action=\"/oauth2/authorize\">"
                + (posted ? "<p>帐号或密码错误</p>" : "")
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + r + "\">"
                + "<p>帐号 <input name=\"userId\"></p><p>密码 <input type=\"password\" name=\"passwd\"></p>"
                + "<p><input type=\"submit\" value=\"登录\"> <a href=\"" + r + "#error=access_denied\">取消</a></p>"
                + "</form></body></html>";
        StubServer.reply(exchange, 200, "text/html; charset=UTF-8", page);
    }
}
