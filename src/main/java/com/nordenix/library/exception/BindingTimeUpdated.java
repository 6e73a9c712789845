/*
 * Signals, with the code BINDING_TM_UPDATED, that a user's binding time changed.
 */
package com.nordenix.library.exception;

public class BindingTimeUpdated extends BaseException {

    /**
     * Attached as the response result, so a receiver gets the new bind_tm along with appid, appuid
     * and cluster; devid appears only in the detail text.
     */
    public static class Result {
        public String appid;
        public String appuid;
        public String cluster;
        public long bind_tm;

        public Result(String appid, String appuid, String cluster, long tm) {
            this.appid = appid;
            this.appuid = appuid;
            this.cluster = cluster;
            this.bind_tm = tm;
        }
    }

    public BindingTimeUpdated(String appid, String appuid, String devid, String cluster, long newTm) {
        super(ExceptionCode.BINDING_TM_UPDATED, "user " + appid + ":" + appuid + ":" + devid + " binding time updated to " + newTm, "绑定时间已更新", new Result(appid, appuid, cluster, newTm));
    }
}
