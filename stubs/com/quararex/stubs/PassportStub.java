package com.quararex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the passport sign-in service that com.quararex.auth talks to
 * (passport.auth.example, backup domain passport2.auth.example, paths under /woa):
 * device GUIDs with their DES keys, the config with its RSA public key (the pair is
 * made here), password sign-in in the KEY=value^$^ format with the RSA signature
 * checked and DES fields decrypted, the challenges it is set to ask, registration,
 * tickets, phone sign-in (an SMS code it sends, or the device GUID the phone sent by
 * SMS to its number), event collection and log upload. Accounts, GUIDs, sessions and
 * SMS live in memory.
 */
public final class PassportStub implements HttpHandler {

    public static final PassportStub INSTANCE = new PassportStub();

    /** The app ids (meta-data woa_key_appid) it serves. */
    public final List<String> appIds = new CopyOnWriteArrayList<String>(Arrays.asList("guess-app"));
    /** AuthenState asked after a right password: 0 none, 6 captcha, 3 security card, 1/2 e-key. */
    public volatile int challenge = 0;
    /** The number its SMS gateway receives on (GUID answer "ssn"). */
    public final String smsNumber = "1069000001";
    /** Log lines (LogEntry) and collected event batches (JSON) it was sent. */
    public final List<String> logLines = new CopyOnWriteArrayList<String>();
    public final List<String> events = new CopyOnWriteArrayList<String>();

    private final SecureRandom random = new SecureRandom();
    private final KeyPair rsa;
    private final String keyVersion = "1";
    private final Map<String, String> deviceKeys = new HashMap<String, String>();
    private final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private final Map<String, Long> signedIn = new HashMap<String, Long>();
    private final Map<String, String[]> sessions = new HashMap<String, String[]>();
    private final Map<String, String> sessionKeys = new HashMap<String, String>();
    /** login GUID -> {account, expected answer, asked state}; account null until the password passed. */
    private final Map<String, String[]> logins = new HashMap<String, String[]>();
    /** phone ("cc-phone") -> the SMS code last sent to it; device GUID -> phone whose SMS carried it; phone -> SndaID. */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> smsGuids = new HashMap<String, String>();
    private final Map<String, String> phoneAccounts = new HashMap<String, String>();
    private int nextId = 10001;

    private PassportStub() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsa = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/woa/passport/checkcode.shtm")) {
            captchaImage(exchange);
            return;
        }
        Map<String, String> p = StubServer.params(exchange);
        try {
            if (path.equals("/woa/passport/login.shtm")) {
                StubServer.reply(exchange, 200, "text/plain; charset=GB2312", login(p).getBytes("GB2312"));
                return;
            }
            JSONObject answer;
            if (!appIds.contains(p.get("appid"))) {
                answer = result(-10801013, "应用未授权");
            } else if (path.equals("/woa/accquirguid/guid.shtm")) {
                String guid = hex(16);
                String key = hex(4);
                deviceKeys.put(guid, key);
                answer = result(0, "").put("guid", guid).put("key", key).put("guidtime", System.currentTimeMillis())
                        .put("ssn", smsNumber);
            } else if (path.equals("/woa/config/obtain.shtm")) {
                answer = result(0, "").put("configVersion", 1).put("pubKeyVersion", keyVersion)
                        .put("intevalFirstTry", 1000).put("intevalNextTry", 1000);
                if (!keyVersion.equals(p.get("pubKeyVersion"))) {
                    answer.put("pubKey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
                }
            } else if (path.equals("/woa/username/register.shtm")) {
                answer = register(p);
            } else if (path.equals("/woa/passport/tokenlogin.shtm")) {
                answer = tokenLogin(p);
            } else if (path.matches("/woa/mobile/(sendcode|login|smslogin)\\.shtm")) {
                answer = phoneLogin(path.substring("/woa/mobile/".length()), p);
            } else if (path.equals("/woa/datacollect/sendBase64.shtm")) {
                GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(p.get("msg"))));
                events.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                answer = result(0, "");
            } else if (path.equals("/woa/log/upload.shtm")) {
                logLines.addAll(Arrays.asList(p.get("log").split("\n")));
                answer = result(0, "");
            } else {
                StubServer.reply(exchange, 404, "text/plain", "no such path " + path);
                return;
            }
            StubServer.reply(exchange, 200, "application/json", answer.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer the app's server gets for a ticket the SDK handed out: DES(session|s<SndaID>|time) with the device key, or null. */
    public synchronized String proxyTicket(String ticket) {
        String sndaId = sndaId(ticket);
        if (sndaId == null) {
            return null;
        }
        String[] parts = ticket.split("\\|");
        String key = deviceKeys.get(parts[1]);
        String session = hex(16);
        sessions.put(session, new String[] { sndaId, parts[1] });
        return des(Cipher.ENCRYPT_MODE, key, session + "|s" + sndaId + "|" + System.currentTimeMillis());
    }

    /** The SndaID a ticket the SDK handed out (in the last ten minutes) stands for, or null. */
    public synchronized String sndaId(String ticket) {
        String[] parts = ticket == null ? new String[0] : ticket.split("\\|");
        String key = parts.length == 2 ? deviceKeys.get(parts[1]) : null;
        String plain = key == null ? null : des(Cipher.DECRYPT_MODE, key, parts[0]);
        if (plain == null || plain.indexOf('|') < 0) {
            return null;
        }
        String sndaId = plain.substring(0, plain.indexOf('|'));
        Long at = signedIn.get(sndaId);
        return at == null || System.currentTimeMillis() - at > 600000L ? null : sndaId;
    }

    /** The answer a challenge expects: captcha code and e-key password for a login GUID, a card cell for a position. */
    public synchronized String expectedAnswer(String guid) {
        return logins.containsKey(guid) ? logins.get(guid)[1] : null;
    }

    public String cardCell(String position) {
        return String.format("%02d", Math.floorMod((position + rsa.getPublic().hashCode()).hashCode(), 100));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String key = deviceKeys.get(p.get("guid"));
        if (key == null) {
            return result(-10256103, "设备标识已失效, 请重试");
        }
        String name = des(Cipher.DECRYPT_MODE, key, p.get("username"));
        String password = des(Cipher.DECRYPT_MODE, key, p.get("password"));
        if (name == null || password == null || name.isEmpty() || password.isEmpty()) {
            return result(-10801023, "参数错误");
        }
        if (accounts.containsKey(name)) {
            return result(-10801011, "该账号已被注册");
        }
        accounts.put(name, new String[] { password, String.valueOf(nextId++) });
        return result(0, "注册成功");
    }

    private JSONObject tokenLogin(Map<String, String> p) throws JSONException {
        String key = deviceKeys.get(p.get("guid"));
        String account = key == null ? null : des(Cipher.DECRYPT_MODE, key, p.get("account"));
        String[] session = key == null ? null : sessions.get(des(Cipher.DECRYPT_MODE, key, p.get("token")));
        if (session == null || !("s" + session[0]).equals(account)) {
            return result(-10801005, "没有可用的登录信息");
        }
        return ticket(session[0], p.get("guid"), key);
    }

    /** The ticket for a signed-in SndaID: DES(SndaID|time) with the device key, "|", the device GUID. */
    private JSONObject ticket(String sndaId, String guid, String key) throws JSONException {
        signedIn.put(sndaId, System.currentTimeMillis());
        String ticket = des(Cipher.ENCRYPT_MODE, key, sndaId + "|" + System.currentTimeMillis()) + "|" + guid;
        return result(0, "").put("token", ticket);
    }

    /** An SMS reaching the passport: a device GUID sent to its number from a phone. */
    public synchronized void receiveSms(String from, String to, String text) {
        if (smsNumber.equals(to) && deviceKeys.containsKey(text)) {
            smsGuids.put(text, from);
        }
    }

    /** The SMS code it last sent to a phone ("cc-phone"). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** sendcode: texts a code to the phone; login: phone and that code; smslogin: the phone that texted this GUID. */
    private JSONObject phoneLogin(String action, Map<String, String> p) throws JSONException {
        String guid = p.get("guid");
        String key = deviceKeys.get(guid);
        if (key == null) {
            return result(-10256103, "设备标识已失效, 请重试");
        }
        String phone;
        if (action.equals("smslogin.shtm")) {
            phone = smsGuids.remove(guid);
            if (phone == null) {
                return result(-10801005, "没有可用的登录信息");
            }
        } else {
            phone = des(Cipher.DECRYPT_MODE, key, p.get("phone"));
            if (phone == null || !phone.matches("\\d+-\\d{5,}")) {
                return result(-10801023, "参数错误");
            }
            if (action.equals("sendcode.shtm")) {
                smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
                return result(0, "验证码已发送");
            }
            if (!String.valueOf(smsCodes.get(phone)).equals(des(Cipher.DECRYPT_MODE, key, p.get("code")))) {
                return result(-10801014, "验证失败, 请重新输入");
            }
        }
        if (!phoneAccounts.containsKey(phone)) {
            phoneAccounts.put(phone, String.valueOf(nextId++));
        }
        return ticket(phoneAccounts.get(phone), guid, key);
    }

    private String login(Map<String, String> p) {
        if ("204".equals(p.get("requestcode"))) {
            String guid = hex(16);
            logins.put(guid, new String[3]);
            return "GUID=" + guid + "^$^KeyWord=" + hex(8) + "^$^";
        }
        if (!appIds.contains(p.get("appid"))) {
            return fail(-10801013, "应用未授权");
        }
        String signed;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            signed = new String(cipher.doFinal(Hex.decodeHex(String.valueOf(p.get("signature")))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return fail(-10801012, "签名校验失败");
        }
        String desKey = signed.substring(0, Math.min(8, signed.length()));
        String guid = signed.substring(desKey.length());
        String[] login = logins.get(guid);
        if (login == null) {
            return "errsession";
        }
        String code = p.get("RequestCode");
        if ("205".equals(code)) {
            String sndaId = sessionKeys.get(p.get("SessionKey"));
            return sndaId == null ? fail(-10801005, "没有可用的登录信息") : success(guid, sndaId);
        }
        if ("201".equals(code)) {
            String name = des(Cipher.DECRYPT_MODE, desKey, p.get("Account"));
            String[] account = accounts.get(name);
            if (account == null || !account[0].equals(des(Cipher.DECRYPT_MODE, desKey, p.get("Pwd")))) {
                return fail(-10801001, "账号或密码错误");
            }
            login[0] = name;
            return challenge == 0 ? success(guid, account[1]) : ask(guid, login);
        }
        if (login[0] == null || login[2] == null) {
            return fail(-10801023, "参数错误");
        }
        String answer = "207".equals(code) ? p.get("CheckCode")
                : des(Cipher.DECRYPT_MODE, desKey, p.get("203".equals(code) ? "ECardPwd" : "EKeyPwd"));
        if (!login[1].equals(answer)) {
            return fail(-10801014, "验证失败, 请重新输入");
        }
        logins.remove(guid);
        return success(guid, accounts.get(login[0])[1]);
    }

    /** Asks the challenge it is set to, keeping the answer it expects for this login. */
    private String ask(String guid, String[] login) {
        login[2] = String.valueOf(challenge);
        if (challenge == 6) {
            login[1] = String.valueOf(1000 + random.nextInt(9000));
            return "AuthenState=6^$^CheckCodeUrl=http://passport.auth.example/woa/passport/checkcode.shtm?guid=" + guid + "^$^";
        }
        if (challenge == 3) {
            String[] cells = { "A" + (1 + random.nextInt(9)), "C" + (1 + random.nextInt(9)), "F" + (1 + random.nextInt(9)) };
            login[1] = cardCell(cells[0]) + "|" + cardCell(cells[1]) + "|" + cardCell(cells[2]);
            return "AuthenState=3^$^ECardPos=" + String.join("|", cells) + "^$^";
        }
        String shown = String.valueOf(100000 + random.nextInt(900000));
        login[1] = String.format("%06d", Math.floorMod(shown.hashCode() * 31, 1000000));
        return "AuthenState=" + challenge + "^$^" + (challenge == 2 ? "Challenge=" : "RandomNum=") + shown
                + "^$^SerialNum=" + hex(4) + "^$^";
    }

    private String success(String guid, String sndaId) {
        signedIn.put(sndaId, System.currentTimeMillis());
        String sessionKey = hex(16);
        sessionKeys.put(sessionKey, sndaId);
        return "AuthenState=0^$^RetValue=0^$^SndaID=" + sndaId + "^$^SESSIONKEY=" + sessionKey + "^$^SessionID=" + hex(16)
                + "^$^GUID=" + guid + "^$^KeyWord=" + hex(8) + "^$^";
    }

    private static String fail(int code, String message) {
        return "RetValue=" + code + "^$^DescMsg=" + message + "^$^";
    }

    private void captchaImage(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String expected = expectedAnswer(query.replaceFirst("^guid=", ""));
        BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
        try {
            image.getGraphics().drawString(String.valueOf(expected), 8, 15);
        } catch (Error e) {
            // a JDK without fonts: the image stays blank
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.reply(exchange, 200, "image/png", png.toByteArray());
    }

    private static JSONObject result(int code, String message) throws JSONException {
        return new JSONObject().put("resultCode", code).put("resultMsg", message);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Hex.encodeHexString(b);
    }

    /** DES/ECB/PKCS5Padding with the key's first 8 bytes, hex cipher text; null when it does not decrypt. */
    static String des(int mode, String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Hex.encodeHexString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Hex.decodeHex(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
