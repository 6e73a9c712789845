/*
 * Shared compile-time settings for the SDK: a data folder on external storage, a debug flag,
 * default vendor and customer values, a success code, a disk quota, two fixed port numbers, a
 * native library file name and a peer-config endpoint.
 */
package com.melmera.android.sdk.config;

import android.os.Environment;

public class ServiceConfig {

    /**
     * Evaluated once when the class loads, so the folder is the external storage root at that
     * moment plus a "melmera" subfolder.
     */
    public static final String APP_DATA_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/melmera";


    public static final boolean debugOn = true;


    public static final String DEFAULT_VENDOR = "melmera";


    public static final int DEFAULT_CUSTID = 8;


    public static final int START_CORE_SERVICE_SUCCESS = 0;


    public static final int MAX_DISK_QUOTA = 100;

    public static final int SERVICE_PORT = 32717;

    public static final int LOCAL_PORT = 32719;


    public static final String JNI_LIBRARY_NAME = "libys-jni.so";


    public static final String CHECK_PEERCFG_URL = "http://peer-config.example/sdk/peer/p2p";
}
