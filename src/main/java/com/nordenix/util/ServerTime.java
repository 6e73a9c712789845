/*
 * Keeps a process-wide offset in seconds between a server clock and the local clock. setServerTime
 * stores the offset, and every read of server time adds it to the local time.
 */
package com.nordenix.util;

import java.util.Calendar;

/**
 * 服务器时间
 */
public class ServerTime {

    private static int SERVER_SC = 0;

    /**
     * 设置本地时间与服务器时间的秒差
     *
     * @param sys_tm 服务器时间（秒）
     */
    public static void setServerTime(long sys_tm) {
        if (sys_tm > 0) {
            Calendar calendar = Calendar.getInstance();
            // Offset is server seconds minus local seconds; e.g. server 1000 and local 990 stores
            // 10. Input that is zero or negative keeps the previous offset.
            SERVER_SC = (int) (sys_tm - (calendar.getTimeInMillis() / 1000));
        }
    }


    /**
     * 获取服务器时间
     *
     * @return Calendar类型结果
     */
    public static Calendar getServerTime() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // Multiplying by 1000L keeps the offset-to-milliseconds conversion in long arithmetic.
        calendar.setTimeInMillis(now + SERVER_SC * 1000L);
        return calendar;
    }


    /**
     * 获取当前服务器时间（秒）
     */
    public static long getServerTimeInSeconds() {
        return getServerTime().getTimeInMillis() / 1000;
    }

}
