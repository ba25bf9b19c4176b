/*
 * Mini-player bar pinned to the top of the screen for the shared AudioPlayer. A play receiver is
 * registered in the constructor and unregistered in onDismiss. Its callbacks fill in the name,
 * intro and cover when a new source starts, and on each status change they switch the play icon
 * and start or stop a one-second timer on the handler. Message 1 refreshes the time text and
 * re-posts itself; message 0 removes the pending tick, which ends that loop. Create the popup,
 * then call show() to anchor it to the view given at construction.
 */
package com.zalvador.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.media.AudioPlayer;
import com.media.BasePlayReceiver;
import com.media.ManagedMediaPlayer;
import com.media.MusicItemBean;
import com.zalvador.R;
import com.zalvador.activity.BookDetailActivity;
import com.zalvador.util.BusinessUtil;

import glide.GlideDisplayUtils;

import razerdp.basepopup.BasePopupWindow;

public class MusicPopup extends BasePopupWindow {

    ImageView iv_close;
    ImageView iv_icon;
    ImageView iv_play;
    TextView tv_name;
    TextView tv_time;
    LinearLayout ll_content;
    private TextView tv_voice_intro;
    private BasePlayReceiver audioReceiver;
    private Handler handler;
    private AudioPlayer audioPlayer;
    private View mView;

    public MusicPopup(final Context context, View mView) {
        super(context);
        audioReceiver = new BasePlayReceiver() {
            @Override
            protected void onInitSource(MusicItemBean musicItem) {
                LogUtils.e("onInitSource");
                // The displayed item is read from the player rather than from the callback's
                // argument.
                MusicItemBean musicItemBean = audioPlayer.getNowPlaying();
                tv_name.setText(musicItemBean.getName());
                tv_voice_intro.setText(""+musicItemBean.getIntroduce());
                GlideDisplayUtils.displayHead(iv_icon, musicItemBean.getImgurl());
            }

            @Override
            protected void onPrepared() {
                LogUtils.e("onPrepared");
            }

            @Override
            protected void onCompletion() {
                LogUtils.e("onCompletion");
            }

            @Override
            protected void onPlayStatus() {
                ManagedMediaPlayer.Status status = audioPlayer.getStatus();
                // STARTED shows play_icon and starts the ticking; any other status shows
                // play_icon2 and stops it.
                if (status == ManagedMediaPlayer.Status.STARTED) {
                    iv_play.setImageResource(R.drawable.play_icon);
                    handler.sendEmptyMessage(1);
                } else {
                    iv_play.setImageResource(R.drawable.play_icon2);
                    handler.sendEmptyMessage(0);
                }
                LogUtils.e("onPlayStatus:" + status);
            }

            @Override
            protected void onBufferingUpdate(int percent) {
                LogUtils.e("onBufferingUpdate:" + percent);
            }

            @Override
            protected void onError(int what, int extra) {
                LogUtils.e("onError");
            }
        };
        BasePlayReceiver.registerReceiver(getContext(), audioReceiver);
        // Touches outside the bar reach the screen underneath without closing it, and back presses
        // are ignored, so only the close icon or dismiss() removes it.
        setOutSideTouchable(true);
        setBackPressEnable(false);
        setOutSideDismiss(false);
        setBackgroundColor(0);
        setPopupGravity(Gravity.TOP);
        audioPlayer = AudioPlayer.getInstance();
        this.mView = mView;

        iv_close = findViewById(R.id.iv_close);
        iv_icon = findViewById(R.id.iv_icon);
        iv_play = findViewById(R.id.iv_play);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_voice_intro = (TextView) findViewById(R.id.tv_voice_intro);
        // A Handler made without a looper binds to the looper of the thread that builds the popup,
        // and the time view is updated there.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Removing the queued tick is what breaks the self-posting loop.
                        handler.removeMessages(1);
                        break;
                    case 1:
                        updateProgressBar();
                        // Each tick schedules the next one 1000 ms later, so the text updates
                        // about once per second while playing.
                        handler.sendEmptyMessageDelayed(1, 1000);
                        break;
                    default:
                        break;
                }
            }
        };

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPlayer.stop();
                dismiss();
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // STARTED pauses, PAUSED resumes, STOPPED or COMPLETED starts playing again; other
                // states are ignored. The icon is not changed here; onPlayStatus updates it.
                if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.STARTED) {
                    audioPlayer.pause();
                } else if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.PAUSED) {
                    audioPlayer.resume();
                } else if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.STOPPED) {
                    audioPlayer.play();
                } else if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.COMPLETED) {
                    audioPlayer.play();
                }
            }
        });

        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicItemBean musicItemBean = audioPlayer.getNowPlaying();
                // Opens the detail screen only when something is playing and it has a voice id,
                // which is passed as bookCode along with its type.
                if (musicItemBean != null && musicItemBean.getVoiceId()!=null) {
                    Intent i = new Intent(getContext(), BookDetailActivity.class);
                    i.putExtra("bookCode", musicItemBean.getVoiceId());
                    i.putExtra("type", musicItemBean.getType());
                    context.startActivity(i);
                }
            }
        });
    }

    public void show() {
        showPopupWindow(mView);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        BasePlayReceiver.unregisterReceiver(getContext(), audioReceiver);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_music);
    }

    /**
     * Shows the current position and total length, formatted by BusinessUtil.formatTime, as
     * "current/total", using the player's values at each tick.
     */
    private void updateProgressBar() {
        int total = audioPlayer.getDuration();
        int position = audioPlayer.getCurrentPosition();
        String sumtime = BusinessUtil.formatTime(total);
        String currenttime = BusinessUtil.formatTime(position);
        tv_time.setText(currenttime + "/" + sumtime);
    }

    private FiltrateListener mFiltrateListener;

    public void setFiltrateListener(FiltrateListener mFiltrateListener) {
        this.mFiltrateListener = mFiltrateListener;
    }

    public interface FiltrateListener {
        void onClick();
    }
}
