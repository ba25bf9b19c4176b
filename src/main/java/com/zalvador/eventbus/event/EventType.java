/*
 * Integer codes placed in the msgType of the event classes, grouped as activity updates,
 * pass-through commands and broadcasts. No two constants share a value, so each code names exactly
 * one event, and a new constant needs an unused number.
 */
package com.zalvador.eventbus.event;

public class EventType {

    //activity消息
    public static final int ui_main_activity = 1;           //mianActivity的更新

    //穿透事件
    public static final int COMMAND_WX_login = 106;          //微信登录
    public static final int COMMAND_PAY_BY_WX = 105;        //微信支付结果
    public static final int COMMAND_History_Count = 107;    //阅读时长穿透

    //广播事件
    public static final int broadcast_logout_success = 30;       //用户退出成功发出
    public static final int broadcast_network = 31;              //网络广播
    public static final int broadcast_http_login_finish = 32;    //登录信息获取完毕
    public static final int broadcast_init_business_finish = 33; //其他业务完毕,可以进主界面
    public static final int broadcast_message = 34;              //推送信息
    public static final int broadcast_read_count_change = 35;    //阅读时长变化
    public static final int broadcast_recent_fresh = 36;         //最近阅读刷新
    public static final int broadcast_borrow_success = 38;       //出库借书成功
    public static final int broadcast_giveback_success = 39;       //还书成功

    /**
     * These three sit beside the command codes at 102 to 104, apart from the 30s used by the
     * broadcasts above.
     */
    public static final int broadcast_UserInfo = 102;           //用户信息刷新
    public static final int broadcast_borrow = 103;            //借书优先刷新
    public static final int broadcast_book = 104;           //漫画书刷新
}
