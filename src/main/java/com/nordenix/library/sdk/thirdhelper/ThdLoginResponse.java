/*
 * Response parsed from the storage client's JSON: auth, appuid, token and transaction.
 */
package com.nordenix.library.sdk.thirdhelper;

import org.json.JSONObject;

public class ThdLoginResponse extends ThdResponse {
    private String auth = "";
    private String appuid = "";
    private String token = "";
    private String transaction = "";

    /**
     * Calls the base parse first, then reads each key with optString. An absent key leaves an
     * empty string, never null.
     */
    @Override
    public void parseParameters(JSONObject jsonObject) {
        super.parseParameters(jsonObject);
        auth = jsonObject.optString("auth");
        appuid = jsonObject.optString("appuid");
        transaction = jsonObject.optString("transaction");
        token = jsonObject.optString("token");
    }

    public String getAuth() {
        return auth;
    }

    public String getAppuid() {
        return appuid;
    }

    public String getToken() {
        return token;
    }

    public String getTransaction() {
        return transaction;
    }

    /**
     * Prints all four fields, including the token, on one line.
     */
    @Override
    public String toString() {
        return "{" +
                "auth:" + auth +
                " appuid:" + appuid +
                " token:" + token +
                " transaction:" + transaction +
                "}";
    }
}
