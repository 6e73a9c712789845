/*
 * Base response type whose parse step does nothing; subclasses override it to read their own
 * fields.
 */
package com.nordenix.library.sdk.thirdhelper;

import org.json.JSONObject;

public class ThdResponse {


    public void parseParameters(JSONObject jsonObject) {

    }

    @Override
    public String toString() {
        return super.toString();
    }
}
