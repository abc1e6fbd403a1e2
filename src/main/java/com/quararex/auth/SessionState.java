package com.quararex.auth;

public class SessionState {
    private static long lastRequestTime = 0L;

    public static boolean isRequestAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastRequestTime >= 60000L) {
            lastRequestTime = now;
            return true;
        }
        return false;
    }

    public static void reset() {
        if (StringUtils.isNotEmpty(WoaConfig.getSessionKey())) {
            WoaConfig.setAppId(WoaConfig.getSessionKey());
            WoaConfig.setSessionKey("");
        }
        lastRequestTime = 0L;
    }
}
