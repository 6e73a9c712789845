/*
 * Remembers every observer it registers with MsgMgr, so detachAll removes them all from every
 * message type in one call; the set is created on the first attach.
 */
package com.nordenix.library.message;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 事件监听集合
 *
 */
public final class ObserverControl {
    private Set<MsgMgr.IObserver> observers = null;

    public void attach(String msgType, MsgMgr.IObserver observer) {
        MsgMgr.getInstance().attach(msgType, observer);
        if (observers == null) {
            observers = new LinkedHashSet<>();
        }
        observers.add(observer);
    }

    public void detachAll() {
        if (observers != null) {
            for (MsgMgr.IObserver observer : observers) {
                MsgMgr.getInstance().detach(observer);
            }
        }
    }
}
