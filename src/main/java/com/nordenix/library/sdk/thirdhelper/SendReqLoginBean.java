/*
 * Login request: a base bean whose reqType is "ReqLogin".
 */
package com.nordenix.library.sdk.thirdhelper;

import org.json.JSONException;

public class SendReqLoginBean extends SendReqBaseBean {
    public SendReqLoginBean() throws JSONException {
        super();
        super.setReqType("ReqLogin");
    }
}
