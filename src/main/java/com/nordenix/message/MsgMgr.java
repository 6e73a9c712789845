/*
 * Process-wide publish/subscribe hub: observers register under a message-type string, and each
 * typed send is posted to Framework's main handler, which delivers to a snapshot of that type's
 * observers after the requested delay. Registration state lives in one map guarded by the instance
 * monitor, and observers are called outside that lock. The Runnable overloads bypass the map: they
 * post to the same handler, or run inline when already on the main looper.
 */
package com.nordenix.message;

import android.os.Looper;

import com.nordenix.Framework;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MsgMgr {

    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    private static MsgMgr ourInstance = new MsgMgr();

    public static MsgMgr getInstance() {
        return ourInstance;
    }

    private MsgMgr() {
    }

    private String TAG = "MsgMgr";

    /**
     * Keyed by message type in insertion order; each set keeps observers in attach order and holds
     * an equal observer only once.
     */
    private Map<String, Set<IObserver>> obsMap = new LinkedHashMap<String, Set<IObserver>>();

    public synchronized void attach(String msgType, IObserver observer) {
        Set<IObserver> observers = obsMap.get(msgType);
        if (observers == null) {
            observers = new LinkedHashSet<IObserver>();
            obsMap.put(msgType, observers);
        }
        observers.add(observer);
    }

    /**
     * Removes the observer from every type but leaves empty sets in the map, so a later send for
     * such a type copies an empty set and notifies no one.
     */
    public synchronized void detach(IObserver observer) {
        for (Map.Entry<String, Set<IObserver>> entry : obsMap.entrySet()) {
            entry.getValue().remove(observer);
        }
    }

    public void sendMsg(final String msgType, final Msg msg) {
        sendMsg(msgType, msg, 0);
    }

    public void sendMsg(final String msgType) {
        sendMsg(msgType, null, 0);
    }

    public void sendMsg(final String msgType, final Msg msg, long delayMillis) {
        Framework.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Set<IObserver> observers;
                // Copying under the lock lets onMessage attach or detach observers without
                // altering the set being iterated.
                synchronized (MsgMgr.this) {
                    Set<IObserver> attached = obsMap.get(msgType);
                    observers = attached == null ? null : new LinkedHashSet<IObserver>(attached);
                }
                if (observers == null) {
                    return;
                }
                for (IObserver iObserver : observers) {
                    iObserver.onMessage(msgType, msg);
                }
            }
        }, delayMillis);
    }

    public void sendMsg(Runnable r) {
        sendMsg(r, 0);
    }

    public void sendMsgToUI(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sendMsg(r, 0);
        }
    }

    /**
     * Same as sendMsgToUI except that, off the main looper, it waits 10 ms before the runnable
     * runs.
     */
    public void postMsgToUI(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sendMsg(r, 10);
        }
    }

    public void sendMsg(Runnable r, long delayMillis) {
        Framework.getMainHandler().postDelayed(r, delayMillis);
    }

    public interface IObserver {
        void onMessage(String msgType, Msg msg);
    }

}
