package com.media;

/**
 * 播放状态变化时发到 EventBus 的事件
 */
public class MainActivityEvent {
}
