/*
 * Same shape as BroadCastMsg, but as a separate class it reaches only subscribers registered for
 * this type.
 */
package com.zalvador.eventbus.event;

/**
 * Activty更新
 */
public class UIEventMsg {

    public int msgType;
    public Object msgObject;

    public UIEventMsg(int msgType, Object msgObject) {
        this.msgType = msgType;
        this.msgObject = msgObject;
    }
}
