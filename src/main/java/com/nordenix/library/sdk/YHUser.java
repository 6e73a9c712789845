/*
 * Identifies a user by app id, app user id and device id, joining the first two into the
 * `appid:appuid` token form.
 */
package com.nordenix.library.sdk;

public class YHUser {

    public static final int STATE_NORMAL = 1;
    public static final int STATE_FROZEN = 2;

    /**
     * A shared user whose three ids are all empty strings.
     */
    public static YHUser NONE_USER = new YHUser("", "", "");

    public YHUser(String appid, String appuid, String devid) {
        this.appid = appid;
        this.appuid = appuid;
        this.devid = devid;
    }

    public YHUser() {
    }

    private String appid = "";
    private String appuid = "";
    private String devid = "";
    /**
     * Within this class only the field initialiser sets `state`, so it reads `STATE_NORMAL` unless
     * it is set from outside this code.
     */
    private int state = STATE_NORMAL;

    public String getAppid() {
        return appid;
    }

    public String getAppuid() {
        return appuid;
    }

    public String getDevid() {
        return devid;
    }

    /**
     * Example: app id `"a1"` and user id `"u9"` give the token `"a1:u9"`.
     */
    public String getUserToken() {
        return appid + ":" + appuid;
    }

    public int getState(){
        return state;
    }
}
