/*
 * Holds one request's outcome (ok flag, result text, raw server body, error, originating request
 * data and id), exposed both as public fields and through accessors. Defaults of isOk true, empty
 * result and an empty-message exception mean readers need not null-check those three.
 */
package com.nordenix.request;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
    public boolean isOk = true;
    public String result = "";
    public String responseBody;// 服务器返回
    public ResponseException exception = new ResponseException("");
    public BaseRequestData requestData;
    public IRequestDataEnum id;

    public BaseResponse() {

    }

    public ResponseException getException() {
        return exception;
    }
    public void setException(ResponseException exception) {
        this.exception = exception;
    }

    public String getResult() {
        return result;
    }

    /**
     * Returns null instead of throwing when result is not a JSON object text, e.g. the default
     * empty string or an array such as [1].
     */
    public JSONObject getResultToJson() {
        JSONObject result = null;
        try {
            result = new JSONObject(this.result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public BaseRequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(BaseRequestData requestData) {
        this.requestData = requestData;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    public IRequestDataEnum getId() {
        return id;
    }

    public void setId(IRequestDataEnum id) {
        this.id = id;
    }


}
