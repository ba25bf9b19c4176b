/*
 * Event holding an EventType code in msgType and an untyped payload that receivers must cast.
 */
package com.zalvador.eventbus.event;

/**
 * 广播信息
 */
public class BroadCastMsg {

    public int msgType;
    public Object msgObject;

    public BroadCastMsg(int msgType, Object msgObject) {
        this.msgType = msgType;
        this.msgObject = msgObject;
    }
}
