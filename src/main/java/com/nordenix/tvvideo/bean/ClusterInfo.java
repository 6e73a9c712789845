/*
 * Parses one cluster entry. A missing admin key parses as 0, so isAdmin holds only for an explicit
 * 1.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

/**
 * One storage cluster of the user, from the "clusters" list of the user info; admin is 1 when the
 * user administers it.
 */
public class ClusterInfo extends BaseBean {
    private String cluster_id;
    private int admin;

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        cluster_id = jsonObject.optString("cluster_id");
        admin = jsonObject.optInt("admin");
    }

    public String getCluster_id() {
        return cluster_id;
    }

    public boolean isAdmin() {
        return admin == 1;
    }
}
