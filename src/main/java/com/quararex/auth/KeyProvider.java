package com.quararex.auth;

public class KeyProvider {
    private final String primary;
    private final String secondary;
    private long timestamp = 0L;

    public KeyProvider(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPrimary() {
        return this.primary;
    }

    public String getSecondary() {
        return this.secondary;
    }
}
