/*
 * Abstract base for beans that read JSON. Subclasses implement parseJson, and the helpers turn
 * strings into JSONObject or JSONArray, build a list of subclass instances from an array, flatten
 * an object into a string map, and wrap paged data in a PageInfo. Parse failures are logged or
 * printed and give empty results instead of null, so callers can chain lookups without null
 * checks.
 */
package com.nordenix;

import android.text.TextUtils;

import com.nordenix.log.zlog.ZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类用来做Json解析，新增一个解析类时，继承该类即可
 */
abstract public class BaseBean {
    abstract public void parseJson(String json);

    /**
     * An empty or null string, or text that is not a valid JSON object, gives an empty JSONObject,
     * so callers can use opt lookups safely.
     */
    public JSONObject getJsonObject(String str){
        try {
            if(!TextUtils.isEmpty(str)){
                return new JSONObject(str);
            }
        } catch (JSONException e) {
            ZLog.e("",e);
        }
        return new JSONObject();
    }

    public JSONArray getJsonArray(String json){
        JSONArray jsonArray=null;
        try {
            jsonArray=new JSONArray(json);
        } catch (JSONException e) {
            ZLog.e("",e);
        }
        if(jsonArray==null){
            jsonArray=new JSONArray();
        }
        return jsonArray;
    }

    /**
     * Creates one beanClass instance per element through its no-argument constructor and lets it
     * parse that element's string form. Elements that fail to instantiate or read are skipped, so
     * the list can be shorter than the array. A beanClass that is not a BaseBean subclass fails
     * the cast, and that exception is not caught here.
     */
    public List<? extends BaseBean> getBaseDataList(JSONArray jsonArray,Class beanClass){
        ArrayList<BaseBean> list = new ArrayList<BaseBean>();
        if(jsonArray != null && beanClass!=null){
            for (int i=0;i<jsonArray.length();i++){
                try {
                    BaseBean baseData= (BaseBean) beanClass.newInstance();
                    baseData.parseJson(jsonArray.getString(i));
                    list.add(baseData);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public Map<String,String> getMap(JSONObject jsonObject){
        Map<String, String> data = new HashMap<>();
        if(jsonObject!=null){
            Iterator<String> iterator=jsonObject.keys();
            String key;
            while (iterator.hasNext()){
                key=iterator.next();
                // optString gives each value in string form, so nested objects and numbers arrive
                // as their JSON text.
                data.put(key,jsonObject.optString(key));
            }
        }
        return data;
    }

    /**
     * A null json gives a PageInfo that has parsed nothing.
     */
    public PageInfo getPageInfo(String json, Class<? extends BaseBean> clsDataObj){
        PageInfo pageInfo=new PageInfo(clsDataObj);
        if(json!=null){
            pageInfo.parseJson(json);
        }
        return pageInfo;
    }
}
