/*
 * Player events travel as in-process broadcasts that share one action. A type code in the extras
 * chooses the callback. The static send methods build the intent and post it through
 * LocalBroadcastManager, and any registered subclass receives it. onReceive then reads the type
 * and its extras and calls the matching abstract method. A subclass must be registered with
 * registerReceiver before it hears events, and it should be released with unregisterReceiver using
 * the same instance.
 */
package com.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 播放器状态的应用内广播：AudioPlayer 发出，页面注册接收
 */
public abstract class BasePlayReceiver extends BroadcastReceiver {

    /**
     * A single action carries every event, and the TYPE extra picks which callback runs.
     */
    private static final String ACTION = "com.media.BasePlayReceiver";
    private static final String TYPE = "type";
    private static final int INIT_SOURCE = 1;
    private static final int PREPARED = 2;
    private static final int COMPLETION = 3;
    private static final int PLAY_STATUS = 4;
    private static final int BUFFERING_UPDATE = 5;
    private static final int ERROR = 6;

    /**
     * Only broadcasts sent through LocalBroadcastManager in this process reach the receiver, and
     * the send methods below are exactly those.
     */
    public static void registerReceiver(Context context, BasePlayReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION));
    }

    public static void unregisterReceiver(Context context, BasePlayReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static Intent intent(int type) {
        return new Intent(ACTION).putExtra(TYPE, type);
    }

    public static void sendBroadcastInitSource(Context context, MusicItemBean bean) {
        send(context, intent(INIT_SOURCE).putExtra("bean", bean));
    }

    public static void sendBroadcastPrepared(Context context) {
        send(context, intent(PREPARED));
    }

    public static void sendBroadcastCompletion(Context context) {
        send(context, intent(COMPLETION));
    }

    public static void sendBroadcastPlayStatus(Context context) {
        send(context, intent(PLAY_STATUS));
    }

    public static void sendBroadcastBufferingUpdate(Context context, int percent) {
        send(context, intent(BUFFERING_UPDATE).putExtra("percent", percent));
    }

    /**
     * what and extra are passed through unchanged. If either is missing on receipt, it reads as 0.
     */
    public static void sendBroadcastError(Context context, int what, int extra) {
        send(context, intent(ERROR).putExtra("what", what).putExtra("extra", extra));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without a TYPE extra reads as 0, which matches no case and is ignored. For
        // example, sendBroadcastBufferingUpdate(ctx, 40) sends type 5 with percent 40, and this
        // calls onBufferingUpdate(40).
        switch (intent.getIntExtra(TYPE, 0)) {
            case INIT_SOURCE:
                onInitSource((MusicItemBean) intent.getSerializableExtra("bean"));
                break;
            case PREPARED:
                onPrepared();
                break;
            case COMPLETION:
                onCompletion();
                break;
            case PLAY_STATUS:
                onPlayStatus();
                break;
            case BUFFERING_UPDATE:
                onBufferingUpdate(intent.getIntExtra("percent", 0));
                break;
            case ERROR:
                onError(intent.getIntExtra("what", 0), intent.getIntExtra("extra", 0));
                break;
        }
    }

    protected abstract void onInitSource(MusicItemBean bean);

    protected abstract void onPrepared();

    protected abstract void onCompletion();

    protected abstract void onPlayStatus();

    protected abstract void onBufferingUpdate(int percent);

    protected abstract void onError(int what, int extra);
}
