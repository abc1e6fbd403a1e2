package com.quararex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game server of 你拍我猜 (api.example, paths /wocai/2/...). Its state lives in
 * memory, seeded from stubs/game-seed.json: users with their gold, cards and badges, guesses of the
 * types 100 (what), 200 (where) and 300 (price) with their answers and hints, episodes, the store.
 * Each answer is worked out from that state and the request: answers are judged against the stored
 * one and the tries counted, what is posted is stored and listed, and the pictures it keeps (drawn
 * for the seeded guesses, uploaded ones stored) are served at the URLs it hands out. Replies use the
 * envelope {"result": 0, "error_message": "...", "data": ...}. Tests reach the state through INSTANCE.
 */
public final class GameStub implements HttpHandler {

    public static final GameStub INSTANCE = new GameStub();

    static final String PICTURES = "http://api.example/wocai/2/pictures/";

    /** Each request: its path under /wocai/2/ as "path", and its parameters. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();
    /** Clients below this version get 104 when they sign up; null lets every version in. */
    public String minVersion;
    /** Guesses one user may publish a day (20006 beyond), and the gold a publication earns. */
    public int publishLimit;
    public int publishGold;
    public final Map<Long, JSONObject> users = new LinkedHashMap<Long, JSONObject>();
    public final Map<Long, JSONObject> guesses = new LinkedHashMap<Long, JSONObject>();
    /** One user's dealings with one guess, by "guessId/userId": answers, try_count, done, is_right, vote, favorited, hint. */
    public final Map<String, JSONObject> plays = new LinkedHashMap<String, JSONObject>();
    /** guess_id, user_id, text, reply_user_id; oldest first. */
    public final List<JSONObject> comments = new ArrayList<JSONObject>();
    /** "followerId/followedId". */
    public final Set<String> follows = new LinkedHashSet<String>();
    /** message_id, to (0: everyone), type, from, text. */
    public final List<JSONObject> messages = new ArrayList<JSONObject>();
    public final Map<Long, JSONObject> episodes = new LinkedHashMap<Long, JSONObject>();
    /** One user's state in one episode, by "episodeId/userId": left_count, pass, round (guess ids). */
    public final Map<String, JSONObject> rounds = new LinkedHashMap<String, JSONObject>();
    /** "rewardId/userId" of the rewards claimed. */
    public final Set<String> claimed = new HashSet<String>();
    public final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();
    public JSONObject store;
    public JSONObject version;
    public JSONArray latestMessage;
    private JSONObject newUser;
    private long lastId;

    private GameStub() {
        reset();
    }

    /** Back to the seed. */
    public synchronized void reset() {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/game-seed.json").toPath()), "UTF-8"));
            received.clear();
            users.clear();
            guesses.clear();
            plays.clear();
            comments.clear();
            follows.clear();
            messages.clear();
            episodes.clear();
            rounds.clear();
            claimed.clear();
            pictures.clear();
            minVersion = null;
            publishLimit = seed.getInt("publish_limit");
            publishGold = seed.getInt("publish_gold");
            lastId = 1000;
            for (JSONObject u : list(seed.getJSONArray("users"))) {
                users.put(u.getLong("user_id"), u);
            }
            for (JSONObject g : list(seed.getJSONArray("guesses"))) {
                g.put("pic", "g" + g.getLong("guess_id") + ".png");
                pictures.put(g.getString("pic"), picture(g.getInt("color"), 240, 240));
                guesses.put(g.getLong("guess_id"), g);
            }
            for (JSONObject e : list(seed.getJSONArray("episodes"))) {
                e.put("pic", "e" + e.getLong("episode_id") + ".png");
                pictures.put(e.getString("pic"), picture(e.getInt("color"), 240, 240));
                episodes.put(e.getLong("episode_id"), e);
            }
            JSONArray f = seed.getJSONArray("follows");
            for (int i = 0; i < f.length(); i++) {
                follows.add(f.getString(i));
            }
            for (JSONObject m : list(seed.getJSONArray("messages"))) {
                m.put("message_id", ++lastId);
                messages.add(m);
            }
            store = seed.getJSONObject("store");
            version = seed.getJSONObject("version");
            latestMessage = seed.getJSONArray("latest_message");
            newUser = seed.getJSONObject("new_user");
        } catch (Exception e) {
            throw new IllegalStateException("stubs/game-seed.json", e);
        }
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/wocai/2/", "");
        if (path.startsWith("pictures/")) {
            byte[] bytes = pictures.get(path.substring(9));
            StubServer.reply(exchange, bytes == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg",
                    bytes == null ? new byte[0] : bytes);
            return;
        }
        Map<String, String> p = StubServer.params(exchange);
        p.put("path", path);
        received.add(p);
        try {
            Object[] answer = answer(path, p);
            JSONObject body = new JSONObject().put("result", answer[0]).put("error_message", answer[1]);
            body.put("data", answer.length > 2 ? answer[2] : null);
            StubServer.reply(exchange, 200, "application/json; charset=UTF-8", body.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] ok(Object data) {
        return new Object[] {0, "", data};
    }

    private static Object[] error(int code, String message) {
        return new Object[] {code, message};
    }

    private Object[] answer(String path, Map<String, String> p) throws JSONException {
        if (path.equals("account/regist")) {
            return regist(p);
        }
        JSONObject user = signedIn(p);
        if (user == null) {
            return error(101, "请重新登录");
        }
        long me = user.getLong("user_id");
        long guessId = num(p, "guess_id");
        JSONObject guess = guesses.get(guessId);
        int page = (int) Math.max(1, num(p, "page"));
        int count = (int) num(p, "count");
        switch (path) {
        case "account/regist_woa": {
            // the passport's ticket checked with the passport: its account is bound to this user, or was to
            // another, who then has this device (a device signs in as the account it last signed in to)
            String ticket = p.get("ticket");
            String sndaId = PassportStub.INSTANCE.sndaId(ticket);
            JSONObject woa = new JSONObject().put("result_code", sndaId == null ? -1 : 0)
                    .put("proxyTicket", PassportStub.INSTANCE.proxyTicket(ticket)).put("snda_id", sndaId);
            if (sndaId == null) {
                return new Object[] {10002, "登录失败", new JSONObject().put("woa", woa)};
            }
            JSONObject bound = user;
            for (JSONObject u : users.values()) {
                bound = sndaId.equals(u.optString("snda_id")) ? u : bound;
            }
            if (bound != user && user.has("device_id")) {
                bound.put("device_id", user.remove("device_id"));
            }
            user = bound.put("snda_id", sndaId);
            return ok(login(user).put("woa", woa));
        }
        case "account/woa": {
            String proxyTicket = PassportStub.INSTANCE.proxyTicket(p.get("code"));
            JSONObject woa = new JSONObject().put("result_code", proxyTicket == null ? -1 : 0)
                    .put("proxyTicket", proxyTicket).put("token", proxyTicket);
            return ok(login(user).put("woa", woa));
        }
        case "account/update": {
            if (p.containsKey("avatar")) {
                String name = "a" + me + "-" + (++lastId) + ".jpg";
                pictures.put(name, Base64.getMimeDecoder().decode(p.get("avatar")));
                user.put("avatar", name);
            } else {
                for (JSONObject u : users.values()) {
                    if (u != user && u.getString("name").equals(p.get("name"))) {
                        return error(10001, "昵称已被使用");
                    }
                }
                user.put("name", p.get("name")).put("gender", p.get("gender"));
            }
            return ok(user(me, me));
        }
        case "account/user": {
            JSONObject data = new JSONObject().put("user", user(num(p, "user_id"), me));
            return ok(data.put("guesses", page(guessesBy(num(p, "user_id")), 1, 6, me)));
        }
        case "account/user/search":
        case "account/user/suggestion": {
            JSONArray found = new JSONArray();
            for (long id : users.keySet()) {
                boolean match = p.containsKey("name") ? users.get(id).getString("name").contains(p.get("name"))
                        : id != me && !follows.contains(me + "/" + id);
                if (match) {
                    found.put(user(id, me));
                }
            }
            return ok(found);
        }
        case "friendship/update": {
            long other = num(p, "user_id");
            if (num(p, "follow") == 1 && follows.add(me + "/" + other)) {
                message(other, 3, me, user.getString("name") + " 关注了你");
            } else if (num(p, "follow") == 0) {
                follows.remove(me + "/" + other);
            }
            return ok(new JSONObject().put("friend", user(other, me)).put("user", user(me, me)));
        }
        case "friendship/follower":
        case "friendship/following": {
            boolean following = path.endsWith("following");
            long of = num(p, "user_id");
            List<Long> ids = new ArrayList<Long>();
            for (String f : follows) {
                String[] pair = f.split("/");
                if (Long.parseLong(pair[following ? 0 : 1]) == of) {
                    ids.add(Long.parseLong(pair[following ? 1 : 0]));
                }
            }
            JSONArray list = new JSONArray();
            int from = num(p, "all") == 1 ? 0 : (page - 1) * count;
            int to = num(p, "all") == 1 ? ids.size() : (int) Math.min(ids.size(), (long) from + count);
            for (int i = from; i < to; i++) {
                list.put(user(ids.get(i), me));
            }
            return ok(new JSONObject().put(following ? "following" : "follower", list).put("total_count", ids.size()));
        }
        case "guesses/timeline": {
            long of = num(p, "user_id");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject g : guesses.values()) {
                long by = g.getLong("created_by");
                if (by == of || follows.contains(of + "/" + by)) {
                    list.add(0, g);
                }
            }
            return ok(new JSONObject().put("guesses", page(list, page, count, me)));
        }
        case "guesses/next":
        case "guesses/detail": {
            if (guess == null && path.endsWith("detail")) {
                return error(20002, "题目不存在");
            }
            if (guess == null && (guess = next(me, 0)) == null) {
                return error(20005, "没有更多题目了");
            }
            JSONObject next = next(me, guess.getLong("guess_id"));
            return ok(new JSONObject().put("guess", guess(guess, me)).put("user", user(me, me))
                    .put("next_guess_id", next == null ? 0 : next.getLong("guess_id")));
        }
        case "guesses/next_list": {
            JSONArray list = new JSONArray();
            for (JSONObject g = next(me, 0); g != null && list.length() < count; g = next(me, g.getLong("guess_id"))) {
                list.put(guess(g, me));
            }
            return ok(list);
        }
        case "guesses/create": {
            if (madeToday(me) >= publishLimit) {
                return error(20006, "今天不能再发布了");
            }
            long id = ++lastId;
            pictures.put("g" + id + ".jpg", Base64.getMimeDecoder().decode(p.get("image")));
            guess = new JSONObject().put("guess_id", id).put("type", num(p, "type")).put("created_by", me)
                    .put("created_at", System.currentTimeMillis() / 1000).put("right_answer", p.get("answer"))
                    .put("description", p.get("description")).put("hints", new JSONArray(p.get("hints").replace(",\"\"", "").replaceFirst("^\\[\"\",?", "[")))
                    .put("star", 0).put("pic", "g" + id + ".jpg");
            guesses.put(id, guess);
            user.put("gold", user.getInt("gold") + publishGold);
            JSONObject reward = new JSONObject().put("is_right", 0).put("reward_gold", publishGold).put("reward_point", 0);
            return ok(new JSONObject().put("guess", guess(guess, me)).put("user", user(me, me)).put("reward", reward));
        }
        case "guesses/created_by":
            return ok(guessList(guessesBy(num(p, "user_id")), page, count, me));
        case "favorites":
        case "comments/commented_guesses": {
            long of = path.equals("favorites") ? me : num(p, "user_id");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject g : guesses.values()) {
                if (path.equals("favorites") ? play(g.getLong("guess_id"), of).getInt("favorited") == 1
                        : !comments(g.getLong("guess_id"), of).isEmpty()) {
                    list.add(g);
                }
            }
            return ok(guessList(list, page, count, me));
        }
        case "misc/latest_message":
            return ok(latestMessage);
        case "misc/latest_version":
            return ok(version);
        case "misc/feedback":
            return ok(null);
        case "messages": {
            long since = num(p, "since_id");
            long max = num(p, "max_id");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject m : messages) {
                long id = m.getLong("message_id");
                if ((m.getLong("to") == me || m.getLong("to") == 0) && id > since && (max == 0 || id <= max)) {
                    list.add(0, m);
                }
            }
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * count; i < Math.min(list.size(), (long) (page - 1) * count + count); i++) {
                JSONObject m = list.get(i);
                out.put(new JSONObject().put("message_id", m.get("message_id")).put("type", m.get("type"))
                        .put("text", m.get("text")).put("user", m.getLong("from") == 0 ? null : user(m.getLong("from"), me)));
            }
            return ok(new JSONObject().put("messages", out).put("new_message_count", list.size()));
        }
        case "properties/store": {
            JSONObject out = new JSONObject(store.toString());
            for (JSONObject r : list(out.getJSONArray("rewards"))) {
                r.put("available", claimed.contains(r.getString("reward_id") + "/" + me) ? 0 : 1);
            }
            return ok(out);
        }
        case "properties/buy": {
            String reward = p.get("reward_id");
            if (reward != null && !reward.isEmpty()) {
                for (JSONObject r : list(store.getJSONArray("rewards"))) {
                    if (r.getString("reward_id").equals(reward)) {
                        if (!claimed.add(reward + "/" + me)) {
                            return error(50004, "已经领取过了");
                        }
                        card(user, r.getString("property_id")).put("count",
                                card(user, r.getString("property_id")).getInt("count") + r.getInt("count"));
                        return ok(new JSONObject().put("user", user(me, me)));
                    }
                }
            }
            for (JSONObject property : list(store.getJSONArray("properties"))) {
                for (JSONObject price : list(property.getJSONArray("prices"))) {
                    if (property.getString("property_id").equals(p.get("property_id")) && price.getInt("count") == count) {
                        if (user.getInt("gold") < price.getInt("gold")) {
                            return error(50002, "金币不足");
                        }
                        user.put("gold", user.getInt("gold") - price.getInt("gold"));
                        JSONObject card = card(user, p.get("property_id"));
                        card.put("count", card.getInt("count") + count);
                        return ok(new JSONObject().put("user", user(me, me)));
                    }
                }
            }
            return error(50001, "没有这件商品");
        }
        case "guesses/episodes": {
            JSONArray list = new JSONArray();
            for (long id : episodes.keySet()) {
                list.put(episode(id, me));
            }
            return ok(new JSONObject().put("episodes", list));
        }
        case "guesses/episodes/detail": {
            long id = num(p, "episode_id");
            JSONObject state = episodeState(id, me);
            if (state.getInt("left_count") == 0) {
                return error(20009, "闯关次数已用完");
            }
            JSONArray round = new JSONArray();
            JSONArray pool = episodes.get(id).getJSONArray("guesses");
            JSONArray out = new JSONArray();
            for (int i = 0; i < pool.length() && round.length() < episodes.get(id).getInt("round_count"); i++) {
                if (play(pool.getLong(i), me).getInt("done") == 0 && guesses.get(pool.getLong(i)).getLong("created_by") != me) {
                    round.put(pool.getLong(i));
                    out.put(guess(guesses.get(pool.getLong(i)), me));
                }
            }
            if (round.length() < episodes.get(id).getInt("round_count")) {
                return error(20008, "关卡剩余题目数目不足");
            }
            state.put("left_count", state.getInt("left_count") - 1).put("round", round);
            return ok(new JSONObject().put("episode", episode(id, me)).put("guesses", out));
        }
        case "guesses/episodes/result":
            return episodeResult(num(p, "episode_id"), me, user);
        case "leaders/all":
        case "leaders/today":
        case "leaders/all/answer":
        case "leaders/today/answer":
        case "leaders/all/create":
        case "leaders/today/create":
            return ok(leaders(path, me));
        }
        if (guess == null) {
            return error(20002, "题目不存在");
        }
        JSONObject play = play(guessId, me);
        switch (path) {
        case "guesses/answer":
            return judge(guess, play, user, p.get("answer"));
        case "guesses/answers_and_comments":
        case "guesses/all_answers": {
            List<JSONObject> answered = new ArrayList<JSONObject>();
            for (long id : users.keySet()) {
                if (play(guessId, id).getJSONArray("answers").length() > 0) {
                    answered.add(0, answer(guessId, id, me));
                }
            }
            JSONObject data = new JSONObject().put("guess", guess(guess, me))
                    .put("all_answers", new JSONArray(answered.subList(Math.min(answered.size(), (page - 1) * count),
                            (int) Math.min(answered.size(), (long) page * count))));
            if (path.endsWith("all_answers")) {
                return ok(data);
            }
            return ok(data.put("all_answer_count", answered.size()).put("comments", comments(guessId, page, count, me))
                    .put("comment_count", comments(guessId, 0).size()));
        }
        case "comments":
            return ok(new JSONObject().put("guess", guess(guess, me)).put("comments", comments(guessId, page, count, me)));
        case "comments/create": {
            long reply = num(p, "reply_user_id");
            comments.add(new JSONObject().put("guess_id", guessId).put("user_id", me).put("text", p.get("text"))
                    .put("reply_user_id", reply));
            long to = reply != 0 ? reply : guess.getLong("created_by");
            if (to != me) {
                message(to, reply != 0 ? 7 : 6, me, p.get("text"));
            }
            return ok(new JSONObject().put("comments", comments(guessId, 1, 20, me))
                    .put("comment_count", comments(guessId, 0).size()).put("user", user(me, me)));
        }
        case "favorites/update":
            play.put("favorited", num(p, "favorite"));
            return ok(new JSONObject().put("guess", guess(guess, me)).put("user", user(me, me)));
        case "guesses/vote":
            play.put("vote", num(p, "vote"));
            return ok(new JSONObject().put("guess", guess(guess, me)).put("user", user(me, me)));
        case "guesses/report":
            return ok(null);
        case "guesses/invite":
            for (String id : p.get("user_ids").split(",")) {
                message(Long.parseLong(id), 2, me, user.getString("name") + " 邀请你猜一猜");
            }
            return ok(null);
        case "guesses/submit_to_third_party":
            if (!WeiboStub.INSTANCE.post(p.get("sina_token"), guessId, (int) num(p, "type"))) {
                return error(30001, "新浪微博授权无效");
            }
            return ok(new JSONObject().put("guess", guess(guess, me)).put("user", user(me, me)));
        case "properties/use": {
            JSONObject card = card(user, p.get("property_id"));
            if (card.getInt("count") == 0) {
                return error(50003, "道具不足");
            }
            card.put("count", card.getInt("count") - 1);
            play.put(card.getString("property_id").equals("hint") ? "hint" : "done", 1);
            return ok(new JSONObject().put("guess", guess(guess, me)).put("user", user(me, me)));
        }
        case "guesses/delete":
            if (guess.getLong("created_by") != me) {
                return error(20003, "只能删除自己的题目");
            }
            guesses.remove(guessId);
            return ok(new JSONObject().put("user", user(me, me)).put("guesses", page(guessesBy(me), 1, 6, me)));
        }
        return error(404, "no such call: " + path);
    }

    /** The user that access_user_id and access_token sign in, or null. */
    JSONObject signedIn(Map<String, String> p) throws JSONException {
        JSONObject user = users.get(num(p, "access_user_id"));
        return user != null && user.getString("access_token").equals(p.get("access_token")) ? user : null;
    }

    private Object[] regist(Map<String, String> p) throws JSONException {
        if (minVersion != null && older(String.valueOf(p.get("version")), minVersion)) {
            return error(104, "当前版本已不再支持，请升级到 " + minVersion + " 或更新的版本");
        }
        for (JSONObject u : users.values()) {
            if (u.optString("device_id").equals(p.get("device_id"))) {
                return ok(login(u));
            }
        }
        long id = ++lastId;
        JSONObject u = new JSONObject(newUser.toString()).put("user_id", id).put("name", "玩家" + id)
                .put("device_id", p.get("device_id")).put("access_token", UUID.randomUUID().toString())
                .put("created_at", System.currentTimeMillis() / 1000);
        users.put(id, u);
        return ok(login(u));
    }

    private JSONObject login(JSONObject u) throws JSONException {
        JSONObject login = new JSONObject().put("user_id", u.getLong("user_id")).put("access_token", u.getString("access_token"))
                .put("device_token", u.optString("device_id"));
        return new JSONObject().put("login", login).put("user", user(u.getLong("user_id"), u.getLong("user_id")))
                .put("current_time", System.currentTimeMillis() / 1000);
    }

    static boolean older(String version, String min) {
        String[] a = version.split("\\.");
        String[] b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** An answer judged: 0 right; a price too low below 0, too high above. The last wrong try ends the guess. */
    private Object[] judge(JSONObject guess, JSONObject play, JSONObject user, String answer) throws JSONException {
        if (play.getInt("done") == 1 || guess.getLong("created_by") == user.getLong("user_id")) {
            return error(20001, "已经回答过这道题了");
        }
        String right = guess.getString("right_answer");
        int isRight;
        if (guess.getInt("type") == 300) {
            try {
                isRight = (int) Math.signum(Double.parseDouble(answer.trim()) - Double.parseDouble(right));
            } catch (NumberFormatException e) {
                isRight = 1;
            }
        } else {
            isRight = answer.trim().equalsIgnoreCase(right.trim()) ? 0 : 1;
        }
        play.getJSONArray("answers").put(answer);
        play.put("try_count", play.getInt("try_count") + 1).put("is_right", isRight);
        int gold = 0;
        int point = 0;
        if (isRight == 0 || play.getInt("try_count") > guess.getJSONArray("hints").length()) {
            play.put("done", 1);
            String counter = isRight == 0 ? "right_count" : "wrong_count";
            guess.put(counter, guess.optInt(counter) + 1);
            user.put(counter, user.optInt(counter) + 1);
            message(guess.getLong("created_by"), 8, user.getLong("user_id"), isRight == 0 ? "猜对了你的题" : "没猜出你的题");
        }
        if (isRight == 0) {
            gold = guess.getInt("star") == 1 ? 3 : 1;
            point = guess.getJSONArray("hints").length() + 2 - play.getInt("try_count");
            user.put("gold", user.getInt("gold") + gold);
            play.put("right_at", System.currentTimeMillis() / 1000).put("gold", gold);
        }
        long me = user.getLong("user_id");
        JSONObject reward = new JSONObject().put("is_right", isRight).put("reward_gold", gold).put("reward_point", point);
        return ok(new JSONObject().put("guess", guess(guess, me)).put("user", user(me, me)).put("reward", reward));
    }

    /**
     * The leaders by right answers (.../answer), guesses made (.../create) or gold, numbered in rank;
     * today's lists hold the users who scored today, with today's figures.
     */
    private JSONArray leaders(String path, long me) throws JSONException {
        final boolean today = path.startsWith("leaders/today");
        final String field = path.endsWith("answer") ? "right_count" : path.endsWith("create") ? "active_count"
                : today ? "today_gold" : "gold";
        long since = midnight();
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (long id : users.keySet()) {
            JSONObject u = user(id, me);
            if (today) {
                int n = field.equals("active_count") ? madeToday(id)
                        : field.equals("today_gold") ? madeToday(id) * publishGold : 0;
                for (Map.Entry<String, JSONObject> e : plays.entrySet()) {
                    n += !e.getKey().endsWith("/" + id) || e.getValue().optLong("right_at") < since ? 0
                            : field.equals("right_count") ? 1 : field.equals("today_gold") ? e.getValue().getInt("gold") : 0;
                }
                if (n == 0) {
                    continue;
                }
                u.put(field, n);
            }
            list.add(u);
        }
        list.sort((a, b) -> b.optInt(field) - a.optInt(field));
        JSONArray out = new JSONArray();
        for (JSONObject u : list) {
            out.put(u.put("rank", out.length() + 1));
        }
        return out;
    }

    /** Today's midnight, in seconds. */
    private static long midnight() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        return midnight.getTimeInMillis() / 1000;
    }

    /** How many guesses the user has made since midnight. */
    private int madeToday(long userId) throws JSONException {
        int n = 0;
        long since = midnight();
        for (JSONObject g : guessesBy(userId)) {
            n += g.getLong("created_at") < since ? 0 : 1;
        }
        return n;
    }

    private Object[] episodeResult(long id, long me, JSONObject user) throws JSONException {
        JSONObject state = episodeState(id, me);
        JSONArray round = state.optJSONArray("round");
        if (round == null) {
            return error(20007, "还没有开始闯关");
        }
        int right = 0;
        for (int i = 0; i < round.length(); i++) {
            JSONObject play = play(round.getLong(i), me);
            right += play.getInt("done") == 1 && play.getInt("is_right") == 0 ? 1 : 0;
        }
        JSONObject episode = episodes.get(id);
        JSONObject result = new JSONObject().put("right_count", right).put("total_count", round.length()).put("reward_point", 0);
        for (int star = 3; star > 0; star--) {
            JSONObject rule = episode.getJSONObject("reward_rule").getJSONObject("star" + star);
            if (right * 100 / round.length() >= rule.getInt("right_percent")) {
                JSONObject badge = new JSONObject().put("badge_id", id).put("name", episode.getString("badge"))
                        .put("pic_url", PICTURES + episode.getString("pic")).put("star", star);
                result.put("reward_badge", badge).put("reward_point", rule.getInt("point"));
                state.put("pass", Math.max(star, state.getInt("pass")));
                JSONArray badges = user.has("badges") ? user.getJSONArray("badges") : new JSONArray();
                for (int i = 0; i < badges.length(); i++) {
                    if (badges.getJSONObject(i).getLong("badge_id") == id) {
                        badge.put("star", Math.max(star, badges.getJSONObject(i).getInt("star")));
                        badges.remove(i);
                    }
                }
                user.put("badges", badges.put(badge));
                break;
            }
        }
        state.remove("round");
        return ok(new JSONObject().put("episode", episode(id, me)).put("user", user(me, me)).put("episode_result", result));
    }

    private JSONObject episodeState(long id, long me) throws JSONException {
        JSONObject state = rounds.get(id + "/" + me);
        if (state == null) {
            state = new JSONObject().put("left_count", episodes.get(id).getInt("play_count")).put("pass", 0);
            rounds.put(id + "/" + me, state);
        }
        return state;
    }

    JSONObject episode(long id, long me) throws JSONException {
        JSONObject e = new JSONObject(episodes.get(id).toString());
        JSONObject state = rounds.get(id + "/" + me);
        e.put("pic_url", PICTURES + e.remove("pic")).remove("guesses");
        e.put("left_count", state == null ? e.getInt("play_count") : state.getInt("left_count"));
        e.put("pass", state == null ? 0 : state.getInt("pass"));
        return e.put("is_new", state == null ? 1 : 0);
    }

    /** The next guess after afterId that me did not make and has not finished. */
    private JSONObject next(long me, long afterId) throws JSONException {
        for (JSONObject g : guesses.values()) {
            long id = g.getLong("guess_id");
            if (id > afterId && g.getLong("created_by") != me && play(id, me).getInt("done") == 0) {
                return g;
            }
        }
        return null;
    }

    private JSONObject play(long guessId, long userId) throws JSONException {
        JSONObject play = plays.get(guessId + "/" + userId);
        if (play == null) {
            play = new JSONObject().put("answers", new JSONArray()).put("try_count", 0).put("done", 0).put("is_right", 1)
                    .put("vote", -1).put("favorited", 0).put("hint", 0);
            plays.put(guessId + "/" + userId, play);
        }
        return play;
    }

    /** A guess as me sees it: the answer only once me has finished it or made it. */
    private JSONObject guess(JSONObject g, long me) throws JSONException {
        long id = g.getLong("guess_id");
        JSONObject play = play(id, me);
        JSONObject out = new JSONObject(g.toString());
        String right = (String) out.remove("right_answer");
        // a guess me has finished or made comes as the app reads a finished one: answered, all 4 tries
        boolean finished = play.getInt("done") == 1 || g.getLong("created_by") == me;
        if (finished) {
            out.put("right_answer", right);
        }
        if (play.getInt("hint") == 1) {
            out.put("property_hint", "第一个字是“" + right.charAt(0) + "”");
        }
        int up = 0;
        int down = 0;
        for (long u : users.keySet()) {
            JSONObject other = plays.get(id + "/" + u);
            up += other != null && other.getInt("vote") == 1 ? 1 : 0;
            down += other != null && other.getInt("vote") == 0 ? 1 : 0;
        }
        out.put("pic_url", PICTURES + out.remove("pic")).put("thumb_pic_url", out.get("pic_url"));
        out.put("created_by", user(g.getLong("created_by"), me)).put("answer_count", right.length())
                .put("comment_count", comments(id, 0).size()).put("up_count", up).put("down_count", down)
                .put("answered", finished ? 1 : 0).put("try_count", finished ? 4 : play.getInt("try_count"))
                .put("favorited", play.getInt("favorited"));
        return out;
    }

    /** A user as viewer sees them, without their token. */
    private JSONObject user(long id, long viewer) throws JSONException {
        JSONObject u = new JSONObject(users.get(id).toString());
        u.remove("access_token");
        u.remove("device_id");
        u.remove("snda_id");
        if (u.has("avatar")) {
            u.put("avatar_url", PICTURES + u.remove("avatar")).put("origin_avatar_url", u.get("avatar_url"));
        }
        int followers = 0;
        int following = 0;
        int rank = 1;
        for (long other : users.keySet()) {
            followers += follows.contains(other + "/" + id) ? 1 : 0;
            following += follows.contains(id + "/" + other) ? 1 : 0;
            rank += users.get(other).getInt("gold") > u.getInt("gold") ? 1 : 0;
        }
        int favorites = 0;
        int commented = 0;
        for (long g : guesses.keySet()) {
            favorites += play(g, id).getInt("favorited");
            commented += comments(g, id).isEmpty() ? 0 : 1;
        }
        return u.put("is_following", follows.contains(viewer + "/" + id) ? 1 : 0)
                .put("follow_me", follows.contains(id + "/" + viewer) ? 1 : 0).put("follower_count", followers)
                .put("following_count", following).put("favorite_count", favorites).put("comment_count", commented)
                .put("active_count", guessesBy(id).size()).put("rank", rank).put("rank_str", "第" + rank + "名");
    }

    private JSONObject answer(long guessId, long userId, long me) throws JSONException {
        JSONObject play = play(guessId, userId);
        return new JSONObject().put("user", user(userId, me)).put("answers", play.getJSONArray("answers"))
                .put("is_right", play.getInt("is_right"));
    }

    /** The comments on a guess, by one user or (0) by all. */
    private List<JSONObject> comments(long guessId, long by) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject c : comments) {
            if (c.getLong("guess_id") == guessId && (by == 0 || c.getLong("user_id") == by)) {
                list.add(c);
            }
        }
        return list;
    }

    /** One page of a guess's comments, newest first, numbered from the first. */
    private JSONArray comments(long guessId, int page, int count, long me) throws JSONException {
        List<JSONObject> all = comments(guessId, 0);
        JSONArray out = new JSONArray();
        for (int i = all.size() - 1 - (page - 1) * count; i >= 0 && i >= all.size() - (long) page * count; i--) {
            JSONObject c = all.get(i);
            long reply = c.getLong("reply_user_id");
            out.put(new JSONObject().put("commented_by", user(c.getLong("user_id"), me)).put("sequence", i + 1)
                    .put("text", c.get("text")).put("to_answer", reply == 0 ? null : answer(guessId, reply, me)));
        }
        return out;
    }

    private List<JSONObject> guessesBy(long userId) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject g : guesses.values()) {
            if (g.getLong("created_by") == userId) {
                list.add(0, g);
            }
        }
        return list;
    }

    private JSONObject guessList(List<JSONObject> list, int page, int count, long me) throws JSONException {
        return new JSONObject().put("guesses", page(list, page, count, me)).put("total_count", list.size());
    }

    private JSONArray page(List<JSONObject> list, int page, int count, long me) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * count; i < Math.min(list.size(), (long) page * count); i++) {
            out.put(guess(list.get(i), me));
        }
        return out;
    }

    private static JSONObject card(JSONObject user, String propertyId) throws JSONException {
        for (JSONObject card : list(user.getJSONArray("properties"))) {
            if (card.getString("property_id").equals(propertyId)) {
                return card;
            }
        }
        throw new JSONException("no card " + propertyId);
    }

    private void message(long to, int type, long from, String text) throws JSONException {
        messages.add(new JSONObject().put("message_id", ++lastId).put("to", to).put("type", type).put("from", from)
                .put("text", text));
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static long num(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    /** A PNG picture of one colour. */
    static byte[] picture(int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < width * height; i++) {
            image.setRGB(i % width, i / width, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
