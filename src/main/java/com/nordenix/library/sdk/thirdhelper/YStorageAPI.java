/*
 * Sends a request to the storage client app. sendReq copies the six stored identifiers onto a
 * request bean and picks the target activity from the bean's request type. It then passes the
 * bean's JSON, under the "YReqJSon" extra, to OpenActUtil.openCLD. getMD5Str is a standalone
 * helper that returns part of an MD5 hex digest.
 */
package com.nordenix.library.sdk.thirdhelper;

import android.content.Context;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class YStorageAPI {

    private Context context;
    private String appId = "";
    private String devId = "";
    private String pkgName = "";
    private String clsName = "";
    private String transaction = "";
    private String tdbcId = "";

    public YStorageAPI(Context context,String appId, String devId,
                       String pkgName, String clsName, String transaction, String tdbcId) {
        this.context = context;
        this.appId = appId;
        this.devId = devId;
        this.pkgName = pkgName;
        this.clsName = clsName;
        this.transaction = transaction;
        this.tdbcId = tdbcId;
    }

    public void sendReq(SendReqBaseBean reqBean) throws JSONException {

        // Every send overwrites these keys on the bean; null values become empty strings in the
        // setters.
        reqBean.setAppId(appId);
        reqBean.setDevId(devId);
        reqBean.setPackageName(pkgName);
        reqBean.setClassName(clsName);
        reqBean.setTransaction(transaction);
        reqBean.setTDBCId(tdbcId);

        // Any type other than ReqLogin or ReqAccess keeps this default. getReqType never returns
        // null, so equals is always safe to call.
        String strAction = "com.nordenix.manager.ui.LaunchActivity";
        String reqTp = reqBean.getReqType();
        if (reqTp.equals("ReqLogin")) {
            strAction = "com.nordenix.manager.ui.LaunchActivity";
        } else if (reqTp.equals("ReqAccess")) {
            strAction = "com.nordenix.manager.ui.auth.AccessRequestManageActivity";
        }
        Bundle extras = new Bundle();
        extras.putString("YReqJSon", reqBean.getSendReqJSonObj().toString());
        OpenActUtil.openCLD("com.nordenix.storage_app", strAction, extras,
                context);
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }


    public static String getMD5Str(String str)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest messageDigest = null;

        messageDigest = MessageDigest.getInstance("MD5");

        messageDigest.reset();

        messageDigest.update(str.getBytes("UTF-8"));

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        // Each byte is masked to 0 to 255 and written as two hex digits. toHexString drops leading
        // zeros, so a value such as 0x0A ("a") gets a "0" prefix.
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        // Keeps characters 8 to 23 of the 32-character digest, the middle 16, in uppercase.
        return md5StrBuff.substring(8, 24).toUpperCase();
    }

}
