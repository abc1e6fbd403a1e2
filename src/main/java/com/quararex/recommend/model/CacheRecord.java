package com.quararex.recommend.model;

/**
 * Cache record for key-value operation
 */
public final class CacheRecord {
    
    /** Key */
    public String key;
    /** Value */
    public String value;
    /** Time */
    public long time;
    
}
