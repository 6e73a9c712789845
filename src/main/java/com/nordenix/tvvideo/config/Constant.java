/*
 * Holds app-wide string constants: the request host taken from CommonEnvironment, app identifiers,
 * and the table and column names for stored login information.
 */
package com.nordenix.tvvideo.config;

import com.nordenix.env.CommonEnvironment;

public class Constant {
    public static final String HOST =  CommonEnvironment.HTTP_HOST;

    public static final String APP_ID = "manager.nordenix";
    public static final String BIND_SECRET_KEY = "testAppSecret";

    /**
     * The COL_ constants name columns inside this table.
     */
    public static final String TB_LOGIN_INFO = "common";
    public static final String COL_CLUSTER_ID = "col_cluster_id";
    public static final String COL_AUTH = "col_auth";
    public static final String COL_UID = "col_uid";
    public static final String COL_SID = "col_sid";
    public static final String COL_DEVID = "col_devid";




}
