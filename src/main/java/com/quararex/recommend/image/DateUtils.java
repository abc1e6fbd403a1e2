package com.quararex.recommend.image;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {
    
    /**
     * 根据指定的格式，格式化date
     * 
     * @param date
     *            要格式化的日期
     * @param format
     *            格式字符串
     * @return 格式化后的日期字符串
     */
    public static String formatDate(Date date, String format) {
        if (date == null) {
            return null;
        } else {
            if (format == null || "".equals(format)) {
                format = "yyyy年MM月dd日 hh点:mm分:ss秒";
            }
            return new SimpleDateFormat(format).format(date);
        }
    }
    
    /**
     * 将时间转换为Date
     * 
     * @param  time Date的getTime()返回的长整型
     * @return Date 形式的日期时间
     */
    public static Date toDate(long time) {
        return new Date(time);
    }
    
    /**
     * 根据指定的格式，格式化 datestr指定的日期
     * 
     * @param dateStr 要格式化的日期字符串
     * @param format 格式字符串 如果为null默认为 yyyy-MM-dd HH:mm:ss
     * @return 格式化后的Date对象
     */
    public static Date parseDate(String dateStr, String format) {
        if (dateStr == null) {
            return null;
        }
        
        if (format == null || "".equals(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
