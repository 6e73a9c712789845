/*
 * Parses a login-account response: appuid and session id from the top level, a nested "myinfo"
 * profile parsed by UserInfo, and a "clusters" array turned into ClusterInfo objects by the base
 * class's list helper. After parsing, only setAppuid changes the stored values.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class UserInfoDetail extends BaseBean {
    private String appuid;
    private String sid;
    private UserInfo userInfo;
    private List<ClusterInfo> clusterInfoList;

    public String getAppuid() {
        return appuid;
    }

    public void setAppuid(String appuid) {
        this.appuid = appuid;
    }

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        appuid = jsonObject.optString("appuid");
        sid = jsonObject.optString("sid");
        userInfo = new UserInfo();
        // The profile is read as a string and parsed anew, in the same way as the app lock inside
        // UserInfo.
        userInfo.parseJson(jsonObject.optString("myinfo"));
        clusterInfoList = (List<ClusterInfo>) getBaseDataList(getJsonArray(jsonObject.optString("clusters")), ClusterInfo.class);

    }

    public List<ClusterInfo> getClusterInfoList() {
        return clusterInfoList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getSid() {
        return sid;
    }
}
