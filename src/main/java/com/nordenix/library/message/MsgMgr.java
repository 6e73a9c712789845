/*
 * Keeps one process-wide map from a message-type string to an ordered set of observers. Messages
 * are delivered by posting to YHLibrary's main Handler, so onMessage runs on that handler's
 * thread. Delivery walks a copy of the set, so an observer may attach or detach while a message is
 * being dispatched. The Runnable variants either post code to that handler or, when the caller is
 * already on the main looper, run it at once.
 */
package com.nordenix.library.message;

import android.os.Looper;

import com.nordenix.library.YHLibrary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 消息管理单例
 *
 */
public class MsgMgr {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static MsgMgr ourInstance = new MsgMgr();
    /**
     * The linked map and sets keep attach order, so observers are called in the order they
     * registered, and attaching the same observer twice to one type has no effect.
     */
    private Map<String, Set<IObserver>> obsMap;

    public static MsgMgr getInstance() {
        return ourInstance;
    }

    private MsgMgr() {
        obsMap = new LinkedHashMap<>();
    }

    /**
     * 添加观察者
     *
     * @param msgType  监听的事件
     * @param observer 观察者实例
     */
    public void attach(String msgType, IObserver observer) {
        Set<IObserver> observers = obsMap.get(msgType);
        if (observers == null) {
            observers = new LinkedHashSet<>();
            obsMap.put(msgType, observers);
        }
        observers.add(observer);
    }

    /**
     * 删除观察者
     */
    public void detach(IObserver observer) {
        // Removes the observer from every type; sets left empty stay in the map.
        for (Map.Entry<String, Set<IObserver>> entry : obsMap.entrySet()) {
            entry.getValue().remove(observer);
        }
    }

    public void sendMsg(final String msgType, final Msg msg) {
        sendMsg(msgType, msg, 0);
    }

    public void sendMsg(final String msgType, final Msg msg, final long delayMillis) {
        YHLibrary.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The observers are looked up when the post runs, not when sendMsg is called, so
                // observers attached during the delay also receive the message.
                Set<IObserver> observers = obsMap.get(msgType);
                if (observers != null) {
                    // Iterating a copy avoids a ConcurrentModificationException when a handler
                    // calls attach or detach.
                    for (IObserver iObserver : new ArrayList<>(observers)) {
                        iObserver.onMessage(msgType, msg);
                    }
                }
            }
        }, delayMillis);
    }

    public void sendMsg(final Runnable r) {
        sendMsg(r, 0);
    }


    /**
     * Both sendMsgToUI and postMsgToUI run r at once on the main thread; from any other thread,
     * this one posts with no delay and postMsgToUI posts with a 10 ms delay.
     */
    public void sendMsgToUI(final Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // in ui thread
            r.run();
        } else {
            // not in ui thread
            sendMsg(r, 0);
        }
    }

    public void postMsgToUI(final Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // in ui thread
            r.run();
        } else {
            // not in ui thread
            sendMsg(r, 10);
        }
    }

    public void sendMsg(final Runnable r, final long delayMillis) {
        YHLibrary.getMainHandler().postDelayed(r, delayMillis);
    }

    public interface IObserver {
        void onMessage(String msgType, Msg msg);
    }
}
