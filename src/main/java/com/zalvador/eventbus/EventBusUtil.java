/*
 * Both helpers post to the default EventBus; since EventBus routes by event class, each subscriber
 * receives only the message class it registered for.
 */
package com.zalvador.eventbus;

import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.UIEventMsg;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    //发送广播
    public static void SendBroadcast(BroadCastMsg msg) {
        EventBus.getDefault().post(msg);
    }

    //通知消息
    public static void NotifyUI(UIEventMsg msg) {
        EventBus.getDefault().post(msg);
    }
}
