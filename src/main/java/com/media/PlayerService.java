/*
 * Stops playback on the shared AudioPlayer instance and keeps no state.
 */
package com.media;

/**
 * 播放服务：永久失去音频焦点时停止播放
 */
public class PlayerService {

    public static void stopPlayerService() {
        AudioPlayer.getInstance().stop();
    }
}
