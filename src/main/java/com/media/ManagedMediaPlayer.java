/*
 * A MediaPlayer that records its own state. Each lifecycle override calls the platform method
 * first and then sets the state. If the platform call throws, the recorded state stays as it was.
 * Completion is routed through this object, so COMPLETED is always recorded before the caller's
 * listener runs.
 */
package com.media;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 记录自身状态的 MediaPlayer。prepareAsync 期间保持 INITIALIZED，直到 start。
 */
public class ManagedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

    public enum Status {
        IDLE, INITIALIZED, STARTED, PAUSED, STOPPED, COMPLETED
    }

    private Status mState = Status.IDLE;
    private OnCompletionListener mOnCompletionListener;

    public ManagedMediaPlayer() {
        // Calls super because the override below only stores the listener. This object becomes the
        // platform's completion listener and then forwards the event.
        super.setOnCompletionListener(this);
    }

    public Status getState() {
        return mState;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Only this String overload records INITIALIZED. Other setDataSource overloads leave the
        // state unchanged.
        super.setDataSource(path);
        mState = Status.INITIALIZED;
    }

    @Override
    public void start() {
        super.start();
        mState = Status.STARTED;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        mState = Status.PAUSED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        mState = Status.STOPPED;
    }

    @Override
    public void reset() {
        super.reset();
        mState = Status.IDLE;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // Stored rather than passed to the platform, so the completion hook installed in the
        // constructor is never replaced.
        mOnCompletionListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = Status.COMPLETED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }
}
