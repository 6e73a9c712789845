/*
 * Holds one page of a paged JSON response. parseJson reads the paging fields and turns the "list"
 * array into beans of the class given to the constructor, and PageInfoMgr reads the result through
 * the getters.
 */
package com.nordenix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PageInfo<T extends BaseBean> extends BaseBean {
    private int hasNext;
    private String start;
    private int ps;
    private ArrayList<T> datas = new ArrayList<T>();
    private Class<T> cls;

    public PageInfo(Class<T> cls){
        this.cls = cls;
    }

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        hasNext = jsonObject.optInt("hasNext");
        start = jsonObject.optString("start");
        ps = jsonObject.optInt("ps");
        datas = (ArrayList<T>) getBaseDataList(jsonObject.optJSONArray("list"), cls);
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * The server sends this flag as an int, and only the value 1 means another page exists, so 0
     * or a missing key both read as false.
     */
    public boolean isHasNext() {
        return hasNext == 1;
    }

    public String getStart() {
        return start;
    }

    public int getPs() {
        return ps;
    }

    public List<T> getDatas() {
        return datas;
    }
}
