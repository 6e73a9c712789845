/*
 * Parses a user profile JSON object into contact fields, a name-set flag, a level and a nested
 * app-lock setting. It also keeps the raw JSON text. The app lock comes from the "applock" value
 * read as a string and parsed by AppLock on its own. Setters change fields in memory only, and
 * jsonStr is not rebuilt from them.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

public class UserInfo extends BaseBean{
    private String phone;
    private String email;
    private String nickname;
    private int set_name;
    private int user_level;
    private AppLock appLock;
    private String jsonStr;
    @Override
    public void parseJson(String jsonStr) {
        // Stored before parsing so getJsonStr returns the exact input.
        this.jsonStr=jsonStr;
        JSONObject jsonObject = getJsonObject(jsonStr);
        phone = jsonObject.optString("phone");
        email = jsonObject.optString("email");
        nickname = jsonObject.optString("nickname");
        set_name = jsonObject.optInt("set_name");
        user_level = jsonObject.optInt("user_level");
        appLock = new AppLock();
        // optString returns the nested object as text, which AppLock then parses again.
        appLock.parseJson(jsonObject.optString("applock"));

    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Setting a nickname always marks the name as set.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
        markNameSet(true);
    }

    public void markNameSet(boolean isNicknameSet) {
        this.set_name=isNicknameSet?1:0;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isSetName() {
        return set_name!=0;
    }

    public int getUser_level() {
        return user_level;
    }

    public AppLock getAppLock() {
        return appLock;
    }

    public static class AppLock extends BaseBean{
        private int fingerPrintLock;
        private String pwd;
        private int pwdLock;

        @Override
        public void parseJson(String jsonStr) {
            JSONObject jsonObject = getJsonObject(jsonStr);
            fingerPrintLock = jsonObject.optInt("fingerPrintLock");
            pwd = jsonObject.optString("pwd");
            pwdLock = jsonObject.optInt("pwdLock");
        }

        /**
         * Only pwdLock 1 counts as on; the fingerprint flag plays no part.
         */
        public boolean isOn(){
            return pwdLock==1;
        }

        public int getFingerPrintLock() {
            return fingerPrintLock;
        }

        public String getPwd() {
            return pwd;
        }

        public int getPwdLock() {
            return pwdLock;
        }
    }
}
