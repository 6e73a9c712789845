/*
 * Presenter base bound to a BaseActivity. It offers empty lifecycle hooks for subclasses, message
 * observers created on first use and detached by release, and a Handler for posting work.
 */
package com.nordenix;

import android.os.Handler;

import com.nordenix.message.MsgMgr;
import com.nordenix.message.ObserverControl;

public abstract class BasePresenter {
    private ObserverControl obControl = null;
    private BaseActivity context;
    /**
     * Built with the looper of the constructing thread, so postInMainLooper reaches the main
     * thread only if the presenter is created there.
     */
    private Handler handler = new Handler();

    public BasePresenter(BaseActivity context) {
        this.context = context;
    }

    public BaseActivity getContext() {
        return context;
    }

    public abstract void init();

    protected void addMessageListener(String msgType, MsgMgr.IObserver observer) {
        if (obControl == null) {
            obControl = new ObserverControl();
        }
        obControl.attach(msgType, observer);
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    /**
     * Only detaches observers; onDestroy is a separate hook and does not call this.
     */
    public void release() {
        if (obControl != null) {
            obControl.detachAll();
        }
    }

    public void postInMainLooper(Runnable runnable){
        handler.post(runnable);
    }


}
