/*
 * Holds one server reply. parseJson reads the envelope fields status, code, msg, detail, res and
 * unread, syncs the server time from tm, and hands the res text to the bean that the UrlParam id
 * supplies. When there is no such bean or no usable res, the whole envelope JSONObject is kept for
 * getJson instead. The isCache flag has to be set before parsing so that cached replies leave the
 * server clock alone.
 */
package com.nordenix.library.http;

import android.text.TextUtils;

import com.nordenix.library.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpResult extends BaseBean {

    public BaseHttpResult() {
    }

    public BaseHttpResult(UrlParam id) {
        this.id = id;
    }

    public void setOk() {
        this.status = "ok";
    }

    public boolean isOk() {
        // Only the exact lowercase string ok counts as success; a null, empty or any other status
        // gives false.
        return TextUtils.isEmpty(status) ? false : "ok".equals(status);
    }

    public String getResStr() {
        return resStr;
    }

    public void setResStr(String resStr) {
        this.resStr = resStr;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setError() {
        this.status = "error";
    }

    public boolean isNetError() {
        return isNetError;
    }

    public void setIsNetError(boolean isNetError) {
        this.isNetError = isNetError;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    public UrlParam getId() {
        return id;
    }

    public void setId(UrlParam id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    public String getDetail() {
        return detail;
    }

    public String getUnreadStr() {
        return unreadStr;
    }

    public String getResultStr() {
        return resultStr;
    }

    public JSONObject getResultJson() {
        JSONObject object = null;
        try {
            // Returns null when resultStr is not a JSON object, which includes the initial empty
            // string before parseJson runs.
            object = new JSONObject(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public JSONObject getJson() {
        // Never returns null; it gives a fresh empty object while no envelope has been stored.
        return (null == json) ? new JSONObject() : json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * Marks a reply as served from cache; parseJson checks it before touching ServerTime.
     */
    boolean isCache = false;
    private UrlParam id = null;
    private String status = null;
    private boolean isNetError = false;
    private String msg = null;
    private String detail = null;
    private BaseBean baseBean = null;
    private JSONObject json = null;
    private String resultStr = "";
    private String resStr = "";
    private Object data = null;
    private String cacheKey = null;
    private String unreadStr = null;
    private int code;

    @Override
    public void parseJson(String jsonStr) {
        resultStr = jsonStr;
        JSONObject json = getJsonObject(jsonStr);
        // A missing tm yields 0, and the opt getters give empty strings or 0 for absent keys
        // rather than throwing.
        long tm = json.optLong("tm", 0);
        status = json.optString("status");
        code = json.optInt("code");
        msg = json.optString("msg");
        detail = json.optString("detail");
        resStr = json.optString("res");
        unreadStr = json.optString("unread");
        if (!isCache()) {
            ServerTime.setServerTime(tm);
        }
        // Cleared first so that a bean from an earlier parse on this object never survives when id
        // is now null.
        this.baseBean = null;
        if (id != null) {
            this.baseBean = id.getBaseBeanInstance();
        }
        // A JSON null res can come back from optString as the text null, which this check routes
        // to the envelope branch; on the bean path, json keeps whatever it held before.
        if (baseBean != null && resStr != null && !resStr.equals("null")) {
            this.baseBean.parseJson(resStr);
        } else {
            this.json = json;
        }
    }
}
