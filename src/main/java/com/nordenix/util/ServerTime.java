package com.nordenix.util;

import java.util.Calendar;

/**
 * 服务器时间
 */
public class ServerTime {

    /**
     * Offset in seconds added to the local clock; 0 until a server time is set.
     */
    private static int SERVER_SC = 0;

    /**
     * 设置本地时间与服务器时间的秒差
     *
     * @param sys_tm 服务器时间（秒）
     */
    public static void setServerTime(long sys_tm) {
        // Non-positive server times are ignored, keeping the previous offset.
        if (sys_tm > 0) {
            Calendar d1 = Calendar.getInstance();
            SERVER_SC = (int) (sys_tm - (d1.getTimeInMillis() / 1000));
        }
    }


    /**
     * 获取服务器时间
     *
     * @return Calendar类型结果
     */
    public static Calendar getServerTime() {
        Calendar d1 = Calendar.getInstance();
        long now = d1.getTimeInMillis();
        // E.g. an offset of 30 gives a clock 30 000 ms ahead of the local one.
        d1.setTimeInMillis(now + SERVER_SC * 1000L);
        return d1;
    }


    /**
     * 获取当前服务器时间（秒）
     */
    public static long getServerTimeInSeconds() {
        return getServerTime().getTimeInMillis() / 1000;
    }

}
