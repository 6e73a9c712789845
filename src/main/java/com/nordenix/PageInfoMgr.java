/*
 * Collects PageInfo pages keyed by request start and page size, and getData joins them in the
 * order the keys were first added. hasNext and start always come from the page added most
 * recently, so call init to clear all state before a fresh load.
 */
package com.nordenix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 分页信息管理
 */
public class PageInfoMgr<T extends BaseBean> {
    private boolean hasNext = false;
    private LinkedHashMap<String, ArrayList<T>> map = new LinkedHashMap<String, ArrayList<T>>();
    private int pn = 0;
    private String start = "";

    public void init() {
        this.map = new LinkedHashMap<>();
        this.hasNext = false;
        this.pn = 0;
        this.start = "";
    }

    public void addPage(String reqStart, PageInfo<T> pageInfo) {
        // Adding the same start and size again, e.g. "abc_20" twice, replaces that page's data in
        // its first position and leaves pn unchanged.
        String key = reqStart + "_" + pageInfo.getPs();
        if (map.get(key) == null) {
            pn++;
        }
        this.hasNext = pageInfo.isHasNext();
        this.start = pageInfo.getStart();
        map.put(key, (ArrayList<T>) pageInfo.getDatas());
    }

    public ArrayList<T> getData() {
        ArrayList<T> list = new ArrayList<>();
        Iterator<Map.Entry<String, ArrayList<T>>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ArrayList<T>> entry = iter.next();
            ArrayList<T> plist = entry.getValue();
            list.addAll(plist);
        }

        return list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public int getPn() {
        return pn;
    }

    /**
     * True only until the first page has been added.
     */
    public boolean isReturnCache(){
        return pn == 0;
    }

    public String getStart() {
        return start;
    }
}
