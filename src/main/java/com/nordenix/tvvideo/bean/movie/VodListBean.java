/*
 * Reads the "films" field of a JSON object as an array and maps each element to a VodBean through
 * the BaseBean helpers, keeping the result for getList.
 */
package com.nordenix.tvvideo.bean.movie;

import com.nordenix.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class VodListBean extends BaseBean implements Serializable{
    private List<VodBean> list;

    @Override
    public void parseJson(String json) {
        JSONObject obj = getJsonObject(json);
        JSONArray array = getJsonArray(obj.optString("films"));
        list = (List<VodBean>) getBaseDataList(array, VodBean.class);
    }

    public List<VodBean> getList() {
        return list;
    }
}
