package com.media;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.zalvador.app.BookApp;

/**
 * Q: 在什么样的情况下需要？
 *    A: 想要同时播放多个播放的地方，如QQ音乐等第三方播放器同时播放
 *    
 * Q:需要处理的业务情景包括：
 * 1. 短暂性丢失焦点，如来电等 √
 * 2. 永久性失去焦点，如被其它播放器抢占 √
 * 3. 暂时失去焦点，并允许"duck"，如通知等 √
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "AudioFocusManager";

    // 音频管理器
    private AudioManager audioManager;
    
    // 短暂性失去焦点并暂停
    private boolean isPausedByFocusLossTransient;

    /**
     * Focus is requested for STREAM_MUSIC, and focus changes are acted on through the AudioPlayer
     * singleton.
     */
    public AudioFocusManager(Context context) {
		audioManager = (AudioManager) BookApp.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 请求音频焦点
     */
    public boolean requestAudioFocus() {
        // 请求音频焦点
        // public int requestAudioFocus (AudioManager.OnAudioFocusChangeListener l, int streamType, int durationHint);
        int result = audioManager.requestAudioFocus(this,
                // 注意是使用音乐播放模式
                AudioManager.STREAM_MUSIC,
                // 请求得到音频焦点
                AudioManager.AUDIOFOCUS_GAIN);
        // 结果定义 
        // android.media.AudioManager
        // AUDIOFOCUS_REQUEST_FAILED
        // AUDIOFOCUS_REQUEST_GRANTED
        if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 放弃音频焦点
     */
    public void abandonAudioFocus(){
        // Kept through a transient loss, so that the gain that ends it arrives
        if (isPausedByFocusLossTransient) return;
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // 注意文档：AudioManager.OnAudioFocusChangeListener.onAudioFocusChange
        // 有更多关于焦点丢分类介绍
        switch (focusChange) {
            // 重新获得焦点  
            // 可做恢复播放，恢复后台音量的操作    
            // 永久丢失焦点，如被其它播放器抢占   
            // 可做资源释放操作，暂停            
            // 短暂丢失焦点，如来电等         
            // 此可做暂停操作               
            // 瞬间丢失焦点，如通知         
            // 此可做继续播放，不过要在丢失焦点时降低音量
            case  AudioManager.AUDIOFOCUS_GAIN:
                // 获取焦点，播放音频，模拟点击一次
                if(isPausedByFocusLossTransient)
                    AudioPlayer.getInstance().resume();
                
                // setVolume (float leftVolume, float rightVolume)
                AudioPlayer.getInstance().getMediaPlayer().setVolume(1.0f, 1.0f);
                isPausedByFocusLossTransient = false;
                Log.d(TAG, "重新获得焦点");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // 永久丢失焦点
                isPausedByFocusLossTransient = false;
                PlayerService.stopPlayerService();
                // Focus is given up, so no later gain restarts playback by itself.
                abandonAudioFocus();
                Log.d(TAG, "永久丢失焦点，如被其他播放器抢占");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 暂时失去焦点
                // Set before pausing, so that pause() keeps the focus, and even when pause() did
                // nothing; resume() only acts in the PAUSED state, so a stale flag cannot start a
                // stopped player.
                isPausedByFocusLossTransient = true;
                AudioPlayer.getInstance().pause();
                Log.d(TAG, "短暂丢失焦点，如来电");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 瞬间丢失焦点，降低音量
                AudioPlayer.getInstance().getMediaPlayer().setVolume(0.5f, 0.5f);
                Log.d(TAG, "瞬间丢失焦点，如通知");
                break;
        }
    }
}
