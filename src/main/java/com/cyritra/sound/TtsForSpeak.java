/*
 * Plays voice prompts for the app through one TextToSpeech engine and one shared MediaPlayer for
 * asset audio clips. The constructor starts the engine, and the inner listener sets Chinese as the
 * language once the engine reports success. Every asset-playback method releases the current
 * player in mp before building a new one, so only one clip is held at a time. onDestroy stops and
 * shuts down the engine and frees the player.
 */
package com.cyritra.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import java.io.IOException;
import java.util.Locale;

import org.xutils.x;

/**
 * 语音播报
 */
public class TtsForSpeak {
    private Context mContext;
    private TtsOnInitListener m_TtsOnInitListener;
    private TextToSpeech m_TextToSpeech;//TTS对象
    private Boolean isComplete = true;//是否播报完成
    private float m_intonation = 0.8f;//语调
    private float m_speed = 0.6f;//语速
    MediaPlayer mp = null;

    public TtsForSpeak(Context mContext) {
        this.mContext = mContext;
        m_TtsOnInitListener = new TtsOnInitListener();
        this.m_TextToSpeech = new TextToSpeech(mContext, m_TtsOnInitListener);//初始化TTS

    }

    /**
     * 设置播放语音语调/语速
     *
     * @param m_intonation
     * @param m_speed
     */
    public void initTtsForSpeak(float m_intonation, float m_speed) {
        this.m_intonation = m_intonation;
        this.m_speed = m_speed;
        // The field defaults of 0.8 and 0.6 reach the engine only through this method, because the
        // constructor does not apply them.
        m_TextToSpeech.setPitch(this.m_intonation);//设置语调，1是正常语调
        m_TextToSpeech.setSpeechRate(this.m_speed);//设置语速，1是正常语速

    }
    //播放提示音

    public void startBell() {
        AssetManager assetMg = x.app().getAssets();
        // The old player is released before the field is replaced, so its native resources are
        // freed and not left to leak.
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();
        try {
            AssetFileDescriptor fileDescriptor = assetMg.openFd("openGPS.mp3");
            // The start offset and length are passed because the descriptor covers the whole
            // packaged file, and the asset is only one slice of it.
            mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The descriptor can be closed here because MediaPlayer keeps its own reference once
            // setDataSource returns.
            fileDescriptor.close();
            // prepare is synchronous, so the calling thread blocks until the clip is ready.
            mp.prepare();
        } catch (IOException e) {
            // After a failure mp is set to null, so the stop methods and onDestroy skip it and the
            // method returns silently.
            mp.release();
            mp = null;
            return;
        }
        mp.start();

    }
    public void stopBell() {
        if (mp != null){
            // stop leaves the player allocated, and it is freed by the next play call or by
            // onDestroy.
            mp.stop();
        }
    }
    public void startPlay(String soundPath) {
        AssetManager assetMg = x.app().getAssets();
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();
        try {
            AssetFileDescriptor fileDescriptor = assetMg.openFd(soundPath);
            mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mp.prepare();
        } catch (IOException e) {
            mp.release();
            mp = null;
            return;
        }
        mp.start();

    }

    public void startPlay(String soundPath, MediaPlayer.OnCompletionListener onCompletionListener) {
        AssetManager assetMg = x.app().getAssets();
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();
        try {
            AssetFileDescriptor fileDescriptor = assetMg.openFd(soundPath);
            mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mp.prepare();
        } catch (IOException e) {
            mp.release();
            mp = null;
            return;
        }
        // The listener is attached before start, so the completion of a short clip is not missed.
        mp.setOnCompletionListener(onCompletionListener);
        mp.start();

    }

    public void stopPlay() {
        if (mp != null){
            mp.stop();
        }
    }

    //播放语音方法
    public void speak(String str) {
        if (isComplete) {

            // QUEUE_FLUSH drops any speech still queued or playing, so the newest text replaces
            // it.
            m_TextToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null);//speak方法进行语音播报

        }

    }

    /**
     * 内部类,实现TTS初始化接口
     */
    private class TtsOnInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {//初始化完成后会回调此方法
            if (status == TextToSpeech.SUCCESS) {//初始化成功

                // 设置语言
                m_TextToSpeech.setLanguage(Locale.CHINESE);//不判断是否有中文或是否支持中文，默认设置为中文
            }
        }
    }

    public void onDestroy() {
        // stop halts any current utterance before shutdown frees the engine.
        m_TextToSpeech.stop();
        m_TextToSpeech.shutdown();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }
}
