package com.quararex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's web app (api.webapp.example), the pages the hot tab's WebView shows, drawn
 * from the state of GameStub: /hot/ lists the guesses, most played first, and the episodes as the
 * signed-in user (access_user_id, access_token, which the page gets from the bridge) stands in them;
 * /hot/guesses/{id} shows one guess. Their buttons call the app's JSInterface bridge as the page's
 * script does (startNormalGameWithGuess, startEpisodeGameWithEpisode with the episode as JSON,
 * gotoWebWithUrl, gotoGame, gotoShop).
 */
public final class WebAppStub implements HttpHandler {

    public static final WebAppStub INSTANCE = new WebAppStub();

    static final String HOME = "http://api.webapp.example/hot/";

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        GameStub game = GameStub.INSTANCE;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>热门</title></head><body>");
        synchronized (game) {
            try {
                JSONObject user = game.signedIn(StubServer.params(exchange));
                if (path.equals("/hot/") && user == null) {
                    // the page asks the app's bridge who is signed in and loads itself again for that user
                    html.append("<script>location.replace('" + HOME + "?access_user_id=' + JSInterface.getAccessUserId()"
                            + " + '&access_token=' + encodeURIComponent(JSInterface.getAccessToken()))</script>");
                } else if (path.equals("/hot/")) {
                    html.append("<h1>热门题目</h1><ul>");
                    List<JSONObject> hot = new ArrayList<JSONObject>(game.guesses.values());
                    hot.sort(Comparator.comparingInt((JSONObject g) -> players(game, g))
                            .thenComparingLong(g -> g.optLong("guess_id")).reversed());
                    for (JSONObject g : hot) {
                        long id = g.getLong("guess_id");
                        html.append("<li><a href=\"javascript:JSInterface.gotoWebWithUrl('" + HOME + "guesses/" + id + "')\">")
                                .append(escape(g.getString("description"))).append("</a> ").append(players(game, g))
                                .append("人猜过 ").append(play(id));
                    }
                    html.append("</ul><h1>闯关</h1><ul>");
                    for (JSONObject e : game.episodes.values()) {
                        JSONObject episode = game.episode(e.getLong("episode_id"), user.getLong("user_id"));
                        html.append("<li><button data-episode='").append(escape(episode.toString()))
                                .append("' onclick=\"JSInterface.startEpisodeGameWithEpisode(this.getAttribute('data-episode'))\">")
                                .append(escape(e.getString("name"))).append("</button>");
                    }
                    html.append("</ul><button onclick=\"JSInterface.gotoGame()\">开始游戏</button>")
                            .append("<button onclick=\"JSInterface.gotoShop()\">商城</button>");
                } else if (path.matches("/hot/guesses/\\d+") && game.guesses.containsKey(Long.parseLong(path.substring(13)))) {
                    JSONObject g = game.guesses.get(Long.parseLong(path.substring(13)));
                    html.append("<img src=\"").append(GameStub.PICTURES).append(g.getString("pic")).append("\"><p>")
                            .append(escape(g.getString("description"))).append("</p><p>").append(players(game, g))
                            .append("人猜过</p>").append(play(g.getLong("guess_id"))).append("<a href=\"/hot/\">热门</a>");
                } else {
                    StubServer.reply(exchange, 404, "text/plain", "no page " + path);
                    return;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        StubServer.reply(exchange, 200, "text/html; charset=UTF-8", html.append("</body></html>").toString());
    }

    private static String play(long guessId) {
        return "<button onclick=\"JSInterface.startNormalGameWithGuess(" + guessId + ", '热门')\">猜一猜</button>";
    }

    /** How many users have tried the guess. */
    private static int players(GameStub game, JSONObject guess) {
        int n = 0;
        for (String key : game.plays.keySet()) {
            n += key.startsWith(guess.optLong("guess_id") + "/") && game.plays.get(key).optInt("try_count") > 0 ? 1 : 0;
        }
        return n;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}
