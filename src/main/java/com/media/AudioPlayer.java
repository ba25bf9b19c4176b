/*
 * Drives one app-wide ManagedMediaPlayer through a queue of MusicItemBean items, playing each one
 * through the proxy cache URL when a proxy exists. play(MusicItemBean) resets the player and calls
 * prepareAsync. The player later calls onPrepared, which starts playback, requests audio focus and
 * takes the wifi lock; onCompletion and onError then move on with next(). pause, stop and release
 * give up the lock and the focus, and each change is announced by a BasePlayReceiver broadcast and
 * a MainActivityEvent on EventBus. After release() drops the player, the next play() rebuilds
 * everything through init().
 */
package com.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;
import com.zalvador.app.BookApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
	private static final String TAG = "AudioPlayer";
    /**
     * Receives the queue index each time play() starts the current queue item.
     */
    private onNowPlayListener mOnNowPlayListener;
	private ManagedMediaPlayer mMediaPlayer;

	// 音频焦点管理器
	private AudioFocusManager audioFocusManager;

	/**
	 * 保持音频播放wifi锁，保证手机熄屏后音频能够持续播放
	 */
	private WifiManager.WifiLock wifiLock;

	public enum PlayMode {
		ORDER, // 播放模式：顺序播放
		LOOP, // 循环播放
        RANDOM, // 随机播放
		REPEAT // 单曲循环
	}

	/**
	 * 队列
	 */
	private List<MusicItemBean> mQueue;
    /**
     * 当前播放列表的播放位置
     */
	private int mQueueIndex;

	/**
	 * 播放模式
	 */
	private PlayMode mPlayMode = PlayMode.LOOP;

	/**
	 * The item last handed to the player; release clears it, so getNowPlaying falls back to the
	 * queue.
	 */
	private MusicItemBean nowPlaying;

	/**
	 * 代理缓存服务器，用于播放在线音频，缓存音频资源至SDCard
	 */
	private HttpProxyCacheServer proxy;

	// 单例
	private static class SingletonHolder {
		/**
		 * Created when getInstance first loads the holder class, and JVM class initialisation
		 * makes that happen only once.
		 */
		private static AudioPlayer instance = new AudioPlayer();
	}

	public void setOnNowPlayListener(onNowPlayListener l) {
		mOnNowPlayListener = l;
	}

	public static AudioPlayer getInstance() {
		return SingletonHolder.instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media
	 * .MediaPlayer)
	 * 当播放完成后，执行的操作
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Broadcasts completion before calling next(), which replays the same index in REPEAT mode
		// and wraps to the first item after the last one in ORDER or LOOP mode.
		BasePlayReceiver.sendBroadcastCompletion(BookApp.getInstance());
		next();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media
	 * .MediaPlayer)
	 * 当资源加载完毕之后，执行的操作
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// start runs first, so the player is already started when the prepared broadcast goes out.
		start();
		BasePlayReceiver.sendBroadcastPrepared(BookApp.getInstance());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.media.MediaPlayer.OnBufferingUpdateListener#onBufferingUpdate
	 * (android.media.MediaPlayer, int)
	 * 加载显示进度的操作
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		BasePlayReceiver.sendBroadcastBufferingUpdate(BookApp.getInstance(), percent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer
	 * , int, int)
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "MediaPlayer onError what " + what + " extra " + extra);
		/*
		 * 遇到错误播放下一首
		 */
		//如果因为资源问题出现了错误，释放资源并跳过该首歌曲
		release();
		// release discards the failed player and nulls the wifi lock, focus manager and proxy;
		// next() then reaches play(MusicItemBean), which finds no player and calls init() to
		// rebuild them.
		next();
		BasePlayReceiver.sendBroadcastError(BookApp.getInstance(), what, extra);
		return false;
	}

	/**
	 * 初始化播放器
	 */
	public void init() {
        //获取一个mediaPlayer对象，用来获取音频的播放
		mMediaPlayer = new ManagedMediaPlayer();
		// The partial wake lock keeps the CPU running while the screen is off; the four listeners
		// send the player's callbacks back to this singleton.
		mMediaPlayer.setWakeMode(BookApp.getInstance(), PowerManager.PARTIAL_WAKE_LOCK);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnCompletionListener(AudioPlayer.this);
		mMediaPlayer.setOnPreparedListener(AudioPlayer.this);
		mMediaPlayer.setOnBufferingUpdateListener(AudioPlayer.this);
		mMediaPlayer.setOnErrorListener(AudioPlayer.this);

		// 锁住wifi，保证后台播放
		wifiLock = ((WifiManager) BookApp.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
		// 注册音频焦点管理器
		audioFocusManager = new AudioFocusManager(BookApp.getInstance());
        // A null proxy makes play use the raw URL.
        proxy = HttpProxyCacheUtil.getAudioProxy();
	}

	/**
	 * 初始化播放位置
	 * 
	 * @param index
	 *            播放索引
	 */
	public void setPlayIndex(int index) {
		// The index is not range-checked: getPlaying returns null for an index outside the queue,
		// and play() then stops instead of playing.
		mQueueIndex = index;
	}

    /**
     * 设置播放队列
     *
     * @param queue
     *            播放队列
     */
    public void setQueue(List<MusicItemBean> queue) {
        this.mQueue = queue;
    }

	/**
	 * 随即初始化播放内容
	 * 
	 * @param queue
	 *            播放队列
	 * @param index
	 *            初始索引
	 */
	public void setQueueAndIndex(List<MusicItemBean> queue, int index) {
		this.mQueue = queue;
		mQueueIndex = index;
	}

	/**
	 * 播放音乐
	 * 
	 * @param music
	 *            音乐对象
	 */
	private void play(MusicItemBean music) {
		// A missing item, such as one from an out-of-range index, stops the current playback
		// instead of starting anything.
		if (music == null) {
			stop();
			return;
		}
		if (mMediaPlayer == null) {
			init();
		}
		// INITIALIZED means a source is set and preparation is still pending, so a new request in
		// that state is dropped instead of resetting the player in the middle of preparing.
		if (getStatus() == ManagedMediaPlayer.Status.INITIALIZED) {
			Log.e(TAG, "正在准备上一个资源，请稍候");
			return;
		}
		// reset returns the player to its idle state, which MediaPlayer requires before
		// setDataSource will take a new source.
		mMediaPlayer.reset();
		nowPlaying = music;

		EventBus.getDefault().post(new MainActivityEvent());
		BasePlayReceiver.sendBroadcastInitSource(BookApp.getInstance(), music);

		String url = music.getUrl();
		// prepareAsync returns at once, so the prepared broadcast that follows goes out before
		// preparation ends; onPrepared is what actually starts playback.
		play(proxy != null ? proxy.getProxyUrl(url) : url);
		// 准备完毕
		BasePlayReceiver.sendBroadcastPrepared(BookApp.getInstance());
	}

	/**
	 * 播放音频
	 * 
	 * @param url
	 *            音频地址
	 */
	private void play(String url) {
		try {
			// If setDataSource throws IOException, prepareAsync is skipped and onPrepared never
			// comes; the only signs are a log line and a prepared broadcast.
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "该资源无法播放");
			BasePlayReceiver.sendBroadcastPrepared(BookApp.getInstance());
		}
	}

	/**
	 * 开始播放
	 */
	private void start() {
		//每次播放前请求音频焦点
		if (!audioFocusManager.requestAudioFocus()) {
			// A refused focus request is only logged, and playback starts anyway.
			Log.e(TAG, "获取音频焦点失败");
		}
		//请求音频焦点之后再进行播放
		mMediaPlayer.start();
		// The isHeld check means the lock is acquired at most once, so the single release in
		// pause, stop or release frees it.
		if (!wifiLock.isHeld()) {
			wifiLock.acquire();
		}
		EventBus.getDefault().post(new MainActivityEvent());
		BasePlayReceiver.sendBroadcastPlayStatus(BookApp.getInstance());
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		// Only a started player can pause; the wifi lock is given up with it, and audio focus too
		// unless a transient focus loss is what paused it.
		if (getStatus() == ManagedMediaPlayer.Status.STARTED) {
			mMediaPlayer.pause();
			if (wifiLock.isHeld()) {
				wifiLock.release();
			}
			BasePlayReceiver.sendBroadcastPlayStatus(BookApp.getInstance());
			EventBus.getDefault().post(new MainActivityEvent());
			//释放音频焦点
			if (audioFocusManager != null) {
				audioFocusManager.abandonAudioFocus();
			}
		}
	}

	/**
	 * 暂停后继续播放
	 */
	public void resume() {
		if (getStatus() == ManagedMediaPlayer.Status.PAUSED) {
			start();
		}
	}

	/**
	 * 停止当前播放
	 */
	public void stop() {
		// 以下状态下可以转到停止状态
		if (getStatus() == ManagedMediaPlayer.Status.STARTED || getStatus() == ManagedMediaPlayer.Status.PAUSED
                || getStatus() == ManagedMediaPlayer.Status.COMPLETED) {
			// These are the states MediaPlayer lets move to stopped; a stopped player cannot
			// resume until play resets it and prepares it again.
			mMediaPlayer.stop();
			if (wifiLock.isHeld()) {
				wifiLock.release();
			}
			BasePlayReceiver.sendBroadcastPlayStatus(BookApp.getInstance());
			EventBus.getDefault().post(new MainActivityEvent());
			if (audioFocusManager != null) {
				audioFocusManager.abandonAudioFocus();
			}
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
        // With no player the method returns at once, so a second call does nothing.
        if (mMediaPlayer == null) return;
        nowPlaying = null;
        Log.d(TAG, "release");
		mMediaPlayer.release(); // 释放MediaPlayer资源
		mMediaPlayer = null;
		// Focus is abandoned before the manager is nulled; the manager itself skips this while a
		// transient focus loss is pending.
		if (audioFocusManager != null) {
			audioFocusManager.abandonAudioFocus();
		}
		if (wifiLock.isHeld()) {
			wifiLock.release();
		}
		// The lock, the focus manager and the proxy are nulled along with the player, and init()
		// recreates all of them on the next play.
		wifiLock = null;
		audioFocusManager = null;
        proxy = null;
		EventBus.getDefault().post(new MainActivityEvent());
	}

	/**
	 * 改变播放进度
	 * 
	 * @param p
	 *            播放进度
	 */
	public void seekTo(int p) {
		// 以下状态下可以改变播放进度
		if (getStatus() == ManagedMediaPlayer.Status.STARTED || getStatus() == ManagedMediaPlayer.Status.PAUSED
                || getStatus() == ManagedMediaPlayer.Status.COMPLETED) {
			// Seeking is limited to the states in which MediaPlayer allows it; in any other state
			// the requested position is ignored.
			mMediaPlayer.seekTo(p);
		}
	}

	/**
	 * 播放队列中的歌曲
	 */
	public void play() {
		// The listener gets mQueueIndex even when that index held no item and play stopped
		// instead.
		play(getPlaying(mQueueIndex));
        if (null != mOnNowPlayListener){
            mOnNowPlayListener.nowPlayer(mQueueIndex);
        }
	}

	/**
	 * 播放下一首
	 */
	public void next() {
		play(getNextPlaying());
	}

	/**
	 * 播放上一首
	 */
	public void previous() {
		play(getPreviousPlaying());
	}

	/**
	 * 获取当前播放音频
	 * 
	 * @return 音频对象
	 */
	public MusicItemBean getNowPlaying() {
		// Before the first play or after release, this falls back to the queue item at the current
		// index, which may be null.
		if (nowPlaying != null) return nowPlaying;
		return getPlaying(mQueueIndex);
	}

	/**
	 * 获取当前播放进度
	 * 
	 * @return 播放进度
	 */
	public int getCurrentPosition() {
		// Returns 0 outside STARTED and PAUSED, including while preparing and after stop or
		// completion.
		if (getStatus() == ManagedMediaPlayer.Status.STARTED || getStatus() == ManagedMediaPlayer.Status.PAUSED) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * 获取总时间
	 * 
	 * @return 总时间
	 */
	public int getDuration() {
		if (getStatus() == ManagedMediaPlayer.Status.STARTED || getStatus() == ManagedMediaPlayer.Status.PAUSED) {
			return mMediaPlayer.getDuration();
		}
		return 0;
	}

	/**
	 * 获取音频播放状态
	 * 
	 * @return 音频播放状态对象
	 */
	public ManagedMediaPlayer.Status getStatus() {
		// With no player the status is STOPPED, so every state guard here treats a released player
		// as stopped.
		if (mMediaPlayer != null) {
			return mMediaPlayer.getState();
		}
		return ManagedMediaPlayer.Status.STOPPED;
	}

	/**
	 * 获取原始的播放对象，不要随意设置，不然会绕过播放管理
	 * 
	 * @return 播放对象
	 */
	public MediaPlayer getMediaPlayer() {
		// Null before init and after release.
		return mMediaPlayer;
	}

	/**
	 * 获取播放模式
	 * 
	 * @return 当前播放模式
	 */
	public PlayMode getPlayMode() {
		return mPlayMode;
	}

	/**
	 * 设置播放模式
	 * 
	 * @param mPlayMode
	 *            播放模式
	 */
	public void setPlayMode(PlayMode mPlayMode) {
		this.mPlayMode = mPlayMode;
	}

	/**
	 * 获取当前播放位置
	 * 
	 * @return 当前播放位置
	 */
	public int getQueueIndex() {
		return mQueueIndex;
	}

	/**
	 * 获取当前播放队列
	 * 
	 * @return 当前播放队列
	 */
	public List<MusicItemBean> getQueue() {
		// A null queue gives a new empty list that is not stored, so adding items to it changes
		// nothing.
		return mQueue == null ? new ArrayList<>() : mQueue;
	}

	/**
	 * 获取接下来要播放的音频并修改播放位置索引
	 * 
	 * @return 音频对象
	 */
	private MusicItemBean getNextPlaying() {
		switch (mPlayMode) {
		case ORDER:
			// ORDER and LOOP both wrap, so with 3 items index 2 goes to 0. The queue must be
			// non-empty: size 0 makes % throw ArithmeticException, and a null queue throws
			// NullPointerException.
			mQueueIndex = (mQueueIndex + 1) % mQueue.size();
			return getPlaying(mQueueIndex);
		case LOOP:
			mQueueIndex = (mQueueIndex + 1) % mQueue.size();
			return getPlaying(mQueueIndex);
		case REPEAT:
			return getPlaying(mQueueIndex);
		case RANDOM:
			Random random = new Random();
			// nextInt(size) is already below size, so the % changes nothing; the pick may repeat
			// the current index, and nextInt(0) throws IllegalArgumentException.
			mQueueIndex = random.nextInt(mQueue.size()) % mQueue.size();
			return getPlaying(mQueueIndex);
		default:
			return null;

		}
	}

	/**
	 * 获取上一首要播放的音频并修改播放位置索引
	 * 
	 * @return 音频对象
	 */
	private MusicItemBean getPreviousPlaying() {
		switch (mPlayMode) {
		case ORDER:
			// Adding size before subtracting keeps the value non-negative: with 3 items, index 0
			// goes to (0 + 3 - 1) % 3 = 2.
			mQueueIndex = (mQueueIndex + mQueue.size() - 1) % mQueue.size();
			return getPlaying(mQueueIndex);
		case LOOP:
			mQueueIndex = (mQueueIndex + mQueue.size() - 1) % mQueue.size();
			return getPlaying(mQueueIndex);
		case REPEAT:
			return getPlaying(mQueueIndex);
		case RANDOM:
			Random random = new Random();
			mQueueIndex = random.nextInt(mQueue.size()) % mQueue.size();
			return getPlaying(mQueueIndex);
		default:
			return null;

		}
	}

	/**
	 * 获取要播放的音频
	 * 
	 * @param index
	 *            播放索引
	 * @return 音频对象
	 */
	private MusicItemBean getPlaying(int index) {
		// Returns null when there is no queue, the queue is empty or the index is out of range;
		// play treats null as nothing to play and stops.
		if (mQueue == null || mQueue.isEmpty() || index < 0 || index >= mQueue.size()) {
			return null;
		}
		return mQueue.get(index);
	}


    public interface onNowPlayListener {
        /**
         * Called from play() with the index that is being played.
         */
        public void nowPlayer(int playPosition);
    }
}
