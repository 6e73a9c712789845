/*
 * Remembers every observer attached through it, so detachAll can remove them all from MsgMgr in
 * one call.
 */
package com.nordenix.message;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ObserverControl {

    private Set<MsgMgr.IObserver> observers = null;

    public void attach(String msgType, MsgMgr.IObserver observer) {
        MsgMgr.getInstance().attach(msgType, observer);
        if (observers == null) {
            observers = new LinkedHashSet<>();
        }
        observers.add(observer);
    }

    /**
     * The local set is kept after detaching, so calling detachAll again detaches the same
     * observers again.
     */
    public void detachAll() {
        if (observers != null) {
            for (MsgMgr.IObserver observer : observers) {
                MsgMgr.getInstance().detach(observer);
            }
        }
    }
}
