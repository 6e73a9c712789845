/*
 * Runs a callback once after a delay on the main message loop of a Handler. beginTime creates a
 * TimerObj and starts it; the returned object can later cancel the pending run with end.
 */
package com.nordenix.util;

import android.os.Handler;

/**
 * 计时器
 */
public class TimerUtil {

    /**
     * 开始计时
     *
     * @param callBack 回调
     * @param longTime 延时的时间 millisecond
     * @return 计时对象
     */
    public static TimerObj beginTime(CallBack callBack, int longTime) {
        TimerObj timerObj = new TimerObj();
        timerObj.begin(callBack, longTime);
        return timerObj;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * create it on a thread with a Looper; the callback then runs on that thread.
     */
    public static class TimerObj {
        private CallBack callBack;
        private Handler handler = new Handler();
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callBack.call();
            }
        };

        public TimerObj() {
        }

        public void begin(CallBack callBack, int longTime) {
            this.callBack = callBack;
            // The same Runnable is reused, so calling begin twice queues two runs, and both invoke
            // the latest callback.
            handler.postDelayed(runnable, longTime);
        }

        public void end() {
            // This removes only runs that are still pending; once the callback has fired, it has
            // no effect.
            handler.removeCallbacks(runnable);
        }
    }


    public interface CallBack {
        void call();
    }


}
