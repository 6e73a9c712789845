/*
 * Login-independent access request: a base bean whose reqType is "ReqAccess".
 */
package com.nordenix.library.sdk.thirdhelper;

import org.json.JSONException;

public class SendReqAccessBean extends SendReqBaseBean {
    public SendReqAccessBean() throws JSONException {
        super();
        super.setReqType("ReqAccess");
    }
}
