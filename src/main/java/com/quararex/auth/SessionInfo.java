/*
 * Holds a session entry made of a key, a value, a timestamp and an integer kind, none of which can
 * change after construction. The three factory methods fix the kind at 1, 2 or 3, and isOne, isTwo
 * and isThree compare against those same numbers. An instance built through the public constructor
 * with any other kind answers false to all three checks.
 */
package com.quararex.auth;

/**
 * 会话信息
 */
public class SessionInfo
{
    /**
     * 会话信息的类型
     */
    private int kind;
    
    private String key;
    
    private String value;
    
    /**
     * 会话信息的时间戳
     */
    private long timestamp;
    
    public SessionInfo(String key,
            String value, long timestamp, int kind)
    {
        super();

        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
        this.kind = kind;
    }  
    
    public static SessionInfo ofThree(
            String key, String value, long timestamp)
    {
        return new SessionInfo(key, value, timestamp, 3);
    }
    
    public static SessionInfo ofOne(
            String key, String value, long timestamp)
    {
        return new SessionInfo(key, value, timestamp, 1);
    }
    
    public static SessionInfo ofTwo(
            String key, String value, long timestamp)
    {
        return new SessionInfo(key, value, timestamp, 2);
    }
    
    public String getKey()
    {
        return key;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getValue()
    {
        return value;
    }    
    
    public int getKind()
    {
        return kind;
    }
    
    public boolean isOne()
    {
        return this.kind == 1;
    }
    
    public boolean isTwo()
    {
        return this.kind == 2;
    }

    public boolean isThree()
    {
        return this.kind == 3;
    }
}
