/*
 * Keeps the offset in seconds between the server clock and the device clock and applies it to the
 * current time; until setServerTime gets a positive value the offset is 0 and local time is
 * returned.
 */
package com.nordenix.library.http;

import java.util.Calendar;

public class ServerTime {

    /**
     * 系统时间-本地时间
     */
    private static int SERVER_SC = 0;

    /**
     * 记录服务器时间与本地时间的差异
     *
     * @param sys_tm
     */
    public static void setServerTime(long sys_tm) {
        if (sys_tm > 0) {
            Calendar localCalendar = Calendar.getInstance();
            // Example: sys_tm 1000 with a local time of 990000 ms gives 10, so getServerTime adds
            // 10000 ms.
            SERVER_SC = (int) (sys_tm - localCalendar.getTimeInMillis() / 1000);
        }
    }

    /**
     * 获取服务器时间
     */
    public static Calendar getServerTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendar.getTimeInMillis() + SERVER_SC * 1000L);
        return calendar;
    }

    /**
     * 获取服务器时间(秒)
     */
    public static long getServerTimeInSeconds() {
        return getServerTime().getTimeInMillis() / 1000;
    }

}
