/*
 * The only change is the covariant add override returning this, so a chain keeps this subclass
 * type.
 */
package com.nordenix.message;

/**
 * MsgMgr传递的消息体：与库的Msg相同，add返回本类型，便于 new Msg().add(..).add(..)
 */
public class Msg extends com.nordenix.library.message.Msg {

    @Override
    public Msg add(String key, Object value) {
        super.add(key, value);
        return this;
    }
}
