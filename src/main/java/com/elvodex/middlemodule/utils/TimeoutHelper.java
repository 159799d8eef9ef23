/*
 * Records the last activity time and posts one timeout event once more than 30 seconds have passed
 * since then. Static helpers compare timestamps by local day or by a seven-day window, and parse
 * loosely formatted numbers.
 */
package com.elvodex.middlemodule.utils;

import android.text.TextUtils;

import com.elvodex.middlemodule.eventbus.EventBusManager;

import java.util.TimeZone;

/**
 * 超时、构件方法等与时间有关的Helper类
 */
public class TimeoutHelper {
    private static TimeoutHelper instance;

    public static final int SECONDS_PER_DAY = 24 * 60 * 60;
    public static final long MILLIS_PER_DAY = SECONDS_PER_DAY * 1000L;
    public static final int SECONDS_PER_WEEK = 7 * 24 * 60 * 60;
    public static final long MILLIS_PER_WEEK = SECONDS_PER_WEEK * 1000L;

    private static final int TIMEOUT_MS = 1000 * 30; //30秒

    public static TimeoutHelper getInstance() {
        if (instance == null) {
            instance = new TimeoutHelper();
        }

        return instance;
    }

    private long lastActiveTime;

    /**
     * 判断是否超时，如果超时则发送超时事件
     */
    public void checkTimeout() {
        long nowTime = System.currentTimeMillis();
        long timeDiff = nowTime - lastActiveTime;

        if (timeDiff > TIMEOUT_MS) {
            // Zero means no time is recorded or the event was already sent. Resetting it below
            // makes the event fire once per idle period. Example: with lastActiveTime 1,000 and
            // now 32,001, the difference is 31,001 > 30,000, so the event posts.
            if (lastActiveTime == 0L) {
                //尚未记录活跃时间时不处理
                return;
            }

            lastActiveTime = 0L;
            EventBusManager.postEvent("app_is_time_out");
        }
    }

    /**
     * 更新最后活跃时间
     */
    public void updateActiveTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        long timeDiff = time1 - time2;
        return timeDiff < MILLIS_PER_DAY && timeDiff > -MILLIS_PER_DAY
                && getDayIndex(time1) == getDayIndex(time2);
    }

    public static boolean isSameWeek(long time1, long time2) {
        long timeDiff = time1 - time2;
        // Only checks that the times are less than seven days apart, not that they share a
        // calendar week.
        return timeDiff < MILLIS_PER_WEEK && timeDiff > -MILLIS_PER_WEEK;
    }

    private static long getDayIndex(long time) {
        long timezoneOffset = TimeZone.getDefault().getOffset(time);
        // Adds the zone offset in force at that instant, then divides. With a +8 hour offset, time
        // 57,600,000 becomes 86,400,000, which is local day 1.
        return (time + timezoneOffset) / MILLIS_PER_DAY;
    }

    public static float parseNumber(String numberValue) {
        float ret = 0.0F;

        try {
            if (!TextUtils.isEmpty(numberValue)) {
                //去掉所有空格和逗号
                numberValue = numberValue.replaceAll("(?:,| )", "");
                // "1,234.5" becomes 1234.5. Empty, null or unparsable text gives 0.
                ret = Float.parseFloat(numberValue);
            }
        } catch (Exception e) {
            //ignore
        }

        return ret;
    }
}
