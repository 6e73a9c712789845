/*
 * Writes debug-level log lines only while ServiceConfig.debugOn is true, so all such output
 * follows one flag.
 */
package com.melmera.android.sdk.util;

import android.util.Log;

import com.melmera.android.sdk.config.ServiceConfig;

public class LogUtil {

    public static void debug(String tag, String msg) {
        if (ServiceConfig.debugOn) {
            Log.d(tag, msg);
        }
    }
}
