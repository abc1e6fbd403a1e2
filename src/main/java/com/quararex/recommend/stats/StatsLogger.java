package com.quararex.recommend.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面事件统计，记入stat.StatsLogger的行为日志；带起止的事件记录耗时(毫秒)
 */
public class StatsLogger {

    private static final Map<String, Long> started = new HashMap<String, Long>();

    public static void logEvent(String event) {
        com.quararex.recommend.stat.StatsLogger.logAction(event);
    }

    public static void logEvent(String event, String value) {
        com.quararex.recommend.stat.StatsLogger.logActionWithValue(event, value);
    }

    public static void logEventWithParam(String event, String param) {
        com.quararex.recommend.stat.StatsLogger.logActionWithValue(event, param);
    }

    public static void onEvent(String event) {
        logStart(event);
    }

    public static void onEventEnd(String event) {
        endEvent(event);
    }

    public static synchronized void logStart(String event) {
        started.put(event, System.currentTimeMillis());
    }

    public static synchronized void endEvent(String event) {
        Long start = started.remove(event);
        if (start != null) {
            logEvent(event, String.valueOf(System.currentTimeMillis() - start));
        }
    }

    public static void logPage(String page) {
        logEvent(page);
    }
}
