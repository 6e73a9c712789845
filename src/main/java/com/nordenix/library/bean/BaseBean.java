/*
 * Base for model objects filled from JSON text: each subclass implements parseJson, and the
 * helpers here turn strings into JSONObject or JSONArray values. On bad input they fall back to
 * empty ones, so parsing code can use opt getters without null checks. getBaseDataList creates one
 * subclass instance per array element by reflection and hands it that element's text. getPageInfo
 * runs the same process for paged responses through PageInfo.
 */
package com.nordenix.library.bean;

import android.text.TextUtils;

import com.nordenix.library.log.MMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBean {

    /**
     * 对外暴露的解析Json的接口
     */
    public abstract void parseJson(String jsonStr);

    /**
     * Null, empty or unparsable text (the last also logged) yields a new empty JSONObject, never
     * null.
     */
    public JSONObject getJsonObject(String jsonStr) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                return new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            MMLog.printThrowable(e);
        }
        return new JSONObject();

    }

    /**
     * Text that fails to parse is logged and yields an empty array.
     */
    public JSONArray getJsonArray(String jsonStr) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            MMLog.printThrowable(e);
            jsonArray = new JSONArray();
        }
        return jsonArray;

    }

    /***
     * 公用的解析list的方法
     */
    public List<? extends BaseBean> getBaseDataList(JSONArray jsonArray, Class BaseDataClass) {
        List<BaseBean> ret = new ArrayList<BaseBean>();
        if (jsonArray != null && BaseDataClass != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // The class needs a public no-argument constructor; an element whose instance
                    // or text cannot be obtained is skipped, so three elements with one failure
                    // give a list of two.
                    BaseBean data = (BaseBean) BaseDataClass.newInstance();
                    data.parseJson(jsonArray.getString(i));
                    ret.add(data);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Null text leaves the page with its defaults: an empty datas list and hasNext false.
     */
    public PageInfo getPageInfo(String jsonStr, Class<? extends BaseBean> dataObjClass) {
        PageInfo pageInfo = new PageInfo(dataObjClass);
        if (jsonStr != null) {
            pageInfo.parseJson(jsonStr);
        }
        return pageInfo;
    }

    public Map<String, String> getMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<String, String>();
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString stores every value as text, so {"n":1} maps "n" to "1".
                String value = jsonObject.optString(key);
                map.put(key, value);
            }
        }
        return map;

    }

}
