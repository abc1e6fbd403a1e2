/*
 * Wall-clock timer over System.currentTimeMillis, created only through create and used as
 * create().start() … stop().
 */
package com.quararex.auth;

public class Stopwatch  {
    /** 开始时间 */
    private long startTime;
    /** 结束时间 */
    private long endTime;

    /**
     * 取得Stopwatch对象
     */
    public static Stopwatch create() {
        return new Stopwatch();
    }

    /** 开始计时 */
    public Stopwatch start() {
        startTime = System.currentTimeMillis();
        return this;
    }

    /** 停止计时 */
    public Stopwatch stop() {
        endTime = System.currentTimeMillis();
        return this;
    }

    /** 获得开始时间 */
    public long getStartTime() {
        return startTime;
    }

    /** 获得结束时间 */
    public long getEndTime() {
        return endTime;
    }

    /** 获得开始到结束的时间差 */
    public long elapsedTime() {
        // Before stop is called, endTime is 0, so the result is -startTime.
        return endTime - startTime;
    }

    /** 私有构造函数 */
    private Stopwatch() {
    }

}
