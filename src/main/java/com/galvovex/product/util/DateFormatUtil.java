/*
 * Builds time texts from fixed patterns, relative publish times and playback durations.
 */
package com.galvovex.product.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for lists and players.
 */
public class DateFormatUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String format(long time, String pattern) {
        // A new SimpleDateFormat is made on every call, because one instance is not safe to share
        // between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** A publish time "yyyy-MM-dd HH:mm:ss" shown relative to now; unparsable text as it is. */
    public static String formatPublishTime(String publishTime) {
        if (publishTime == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(publishTime);
            return formatRelative(System.currentTimeMillis(), date.getTime());
        } catch (Exception e) {
            // Text in any other shape comes back unchanged.
            return publishTime;
        }
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前"; 7 days or more back as "MM-dd HH:mm". */
    public static String formatRelative(long now, long time) {
        // A time in the future gives a negative diff and so "刚刚". Example: 90 minutes back gives
        // diff 5,400,000 ms, which passes the minute check and lands in the hour branch; 5,400,000
        // / 3,600,000 = 1, so "1小时前". Integer division rounds down.
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return format(time, "MM-dd HH:mm");
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(int seconds) {
        // 3725 seconds gives h 1, m 2, s 5, shown as "1:02:05"; 125 seconds has h 0 and shows as
        // "02:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
