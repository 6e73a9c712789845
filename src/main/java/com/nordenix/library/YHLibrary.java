/*
 * Holds a process-wide Context and a main-thread Handler as statics set by init; both getters
 * return null until init runs, and calling init again replaces both.
 */
package com.nordenix.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nordenix.library.log.MyLog;

public class YHLibrary {

    private static Context mContext;
    private static Handler mainHandler;

    public static synchronized void init(Context context){
        MyLog.sys("library初始化");
        YHLibrary.mContext = context;
        // Bound to the main Looper, so posted work runs on the UI thread whatever thread called
        // init.
        YHLibrary.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getmContext() {
        return mContext;
    }
}
