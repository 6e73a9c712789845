/*
 * Holds one page of a list response: parseJson sets hasNext and fills datas with instances of the
 * class given at construction, using the BaseBean helpers.
 */
package com.nordenix.library.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页信息
 */
public class PageInfo<T extends BaseBean> extends BaseBean {

    private Class<T> cls;
    private List<T> datas = new ArrayList<T>();

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    private boolean hasNext = false;

    public PageInfo(Class<T> cls) {
        this.cls = cls;
    }

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        // Only 1 means another page; 0, other numbers or a missing field leave hasNext false. A
        // missing list gives "", which fails to parse and so yields an empty datas.
        int hasNextNum = jsonObject.optInt("hasNext");
        hasNext = hasNextNum == 1;

        String list = jsonObject.optString("list");
        JSONArray jsonArray = getJsonArray(list);
        datas = (List<T>) getBaseDataList(jsonArray, cls);
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
