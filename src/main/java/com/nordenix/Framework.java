/*
 * Application subclass. On creation it publishes the application context, a main-thread Handler
 * and the start app state through static fields, and gives Glide its own view tag id. It also
 * keeps the last non-null Activity passed to setActivity. The static getters and runOnUiThread
 * rely on onCreate having run; before that they return or use null.
 */
package com.nordenix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;
import com.nordenix.framework.R;
import com.nordenix.log.zlog.ZLog;

public class Framework extends Application {
    public static Context mContext;
    public static Handler mainHandler;
    public static AppState appState;

    public static Handler getMainHandler(){
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = Framework.this.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        appState = AppState.AS_Start;
        // Glide's ViewTarget then stores its request under this id instead of the view's plain
        // tag, leaving setTag free for app code.
        ViewTarget.setTagId(R.id.glide_tag);
    }
    public static Context getAppContext(){
        return mContext;
    }

    public static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Null is ignored, so the field keeps the previous activity instead of being cleared.
     */
    public static void setActivity(Activity activity) {
        if (activity != null) {
            Framework.activity = activity;
        }
    }

    public static void runOnUiThread(Runnable runnable){
        // Always posts, even from the main thread, so the runnable runs after the current message
        // finishes.
        mainHandler.post(runnable);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ZLog.i("application terminate");
    }

    public enum AppState {
        AS_Start,
        AS_Init,
        AS_Service,
        AS_Run,
        AS_Exit
    }
}
