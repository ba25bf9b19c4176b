/*
 * Hosts the app's five main tab pages in a view pager driven by a bottom tab bar, and shows a mini
 * player bar for the shared AudioPlayer. onCreate registers a playback receiver, then runs
 * initVars, initComponent, loadData and musicView in that order. initVars builds the fragment and
 * tab lists, initComponent binds them to the pager, and loadData relays the login result over
 * EventBus. The receiver reacts to player status by showing or hiding the bar and by starting or
 * stopping a handler loop that refreshes the time label once a second. Pressing back twice within
 * two seconds finishes all activities and exits the process.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.media.AudioPlayer;
import com.media.BasePlayReceiver;
import com.media.ManagedMediaPlayer;
import com.media.MusicItemBean;
import com.zalvador.R;
import com.zalvador.adapter.FragAdapter;
import com.zalvador.bean.TabEntity;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.util.BusinessUtil;
import com.zalvador.util.IndexViewPager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import glide.GlideDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主页面
 * 该界面有5个fragment，可以切换
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {


    @ViewInject(R.id.tab_layout)
    private CommonTabLayout mTabLayout;

    @ViewInject(R.id.viewpager)
    private IndexViewPager mViewPager;

    FragAdapter fragmentAdapter;

    @ViewInject(R.id.iv_close)
    private ImageView iv_close;
    @ViewInject(R.id.iv_play)
    private ImageView iv_play;
    @ViewInject(R.id.iv_icon)
    private ImageView iv_icon;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.ivImg)
    ImageView ivImg;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_voice_intro)
    private TextView tv_voice_intro;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.music_layout)
    private LinearLayout music_layout;

    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rl_bottom;

    /**
     * Page list handed to FragAdapter; its order fixes which fragment each pager index shows.
     */
    List<Fragment> fragments = new ArrayList<>();

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    private TabIndexFragment indexFragment;
    private TabBookFragment bookFragment;
    private CurrentBorrowFragment borrowFragment;
    private TabMeFragment meFragment;
    private TabVoiceFragment voiceFragment;

    //上次用户点击返回键的时间，判断如果2次间隔不足2秒，则关闭APP
    private long exitTime = 0;

    /**
     * Obtained from AudioPlayer.getInstance() in initVars; the click handlers, the receiver and
     * updateProgressBar all read status, current item and position from this one instance.
     */
    private AudioPlayer audioPlayer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @ViewInject fields; everything below dereferences them, so this must run
        // before initComponent and musicView.
        x.view().inject(this);

        QMUIStatusBarHelper.translucent(this);
        BarUtils.setStatusBarLightMode(this, true);

        // audioReceiver is a field initializer, so it already exists here even though it is
        // declared further down; onDestroy unregisters the same instance.
        BasePlayReceiver.registerReceiver(getContext(), audioReceiver);
        initVars();
        initComponent();
        loadData();
        musicView();
    }

    //初始化音乐播放控件
    private void musicView() {
        // Stops playback and hides the bar and ivImg right away, without waiting for a status
        // broadcast.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPlayer.stop();
                music_layout.setVisibility(View.GONE);
                ivImg.setVisibility(View.GONE);
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the current status: STARTED pauses, PAUSED resumes, and STOPPED or
                // COMPLETED start again with play(); any other status leaves the click with no
                // effect.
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

        //点击播放图标 进入绘本详情
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page only when an item is loaded and has a voice id, passing
                // that id as "bookCode" together with the item's type.
                MusicItemBean nowPlaying = audioPlayer.getNowPlaying();
                if (nowPlaying != null && nowPlaying.getVoiceId() != null) {
                    Intent intent = new Intent(getContext(), BookDetailActivity.class);
                    intent.putExtra("bookCode", nowPlaying.getVoiceId());
                    intent.putExtra("type", nowPlaying.getType());
                    context.startActivity(intent);
                }
            }
        });

    }


    @Override
    public void initVars() {
        audioPlayer = AudioPlayer.getInstance();
        indexFragment = new TabIndexFragment();
        bookFragment = new TabBookFragment();
        borrowFragment = new CurrentBorrowFragment();
        meFragment = new TabMeFragment();
        voiceFragment = new TabVoiceFragment();

        // Added in the same order as the tab entries below (index, book, voice, borrow, me), so
        // tab position i maps to fragment i; reordering one list without the other mismatches tabs
        // and pages.
        fragments.add(indexFragment);
        fragments.add(bookFragment);
        fragments.add(voiceFragment);
        fragments.add(borrowFragment);
        fragments.add(meFragment);


        mTabEntities.add(new TabEntity(getString(R.string.title_index), R.drawable.bottom_index_choose, R.drawable.bottom_index_normal));
        mTabEntities.add(new TabEntity(getString(R.string.title_book), R.drawable.bottom_book_choose, R.drawable.bottom_book_normal));
        mTabEntities.add(new TabEntity("听音频", R.drawable.tingyinpin, R.drawable.tingyinpin_normal));
        mTabEntities.add(new TabEntity(getString(R.string.title_borrow), R.drawable.bottom_borrow_choose, R.drawable.bottom_borrow_normal));
        mTabEntities.add(new TabEntity(getString(R.string.title_me), R.drawable.bottom_me_choose, R.drawable.bottom_me_normal));

    }

    @Override
    public void initComponent() {

        // Tab selection drives the pager, so a tap on tab 2 shows fragment 2.
        mTabLayout.setTabData(mTabEntities);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // With five pages, a limit of 5 keeps every other page attached, so switching tabs does
        // not tear down and rebuild the fragments.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fragmentAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setCurrentItem(0);

    }

    //接收广播，切换到对应的标签页
    @Subscribe
    public void gotoVoice(BroadCastMsg msg) {
        // broadcast_book selects index 1, the book tab, and broadcast_borrow selects index 3, the
        // borrow tab. Pager and tab bar are set separately because setCurrentItem on the pager
        // does not move the tab bar. Other event types are ignored.
        if (msg.msgType == EventType.broadcast_book)
        {
            mViewPager.setCurrentItem(1);
            mTabLayout.setCurrentTab(1);
        } else if (msg.msgType == EventType.broadcast_borrow)//切入借阅
        {
            mViewPager.setCurrentItem(3);
            mTabLayout.setCurrentTab(3);
        }

    }

    @Override
    public void loadData() {
        // A count of 0 hides any badge on the first tab.
        setTabDot(0);

        //判断登录的结果，如果为1即登录验证成功，广播通知
        int loginResult = getIntent().getIntExtra("login_result",0);
        // Only an extra of exactly 1 sends the login-finished broadcast; a missing extra defaults
        // to 0 and takes the other branch.
        if(loginResult==1){
            LogUtils.d(TAG,"loginResult=1 验证成功，广播");
            EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_http_login_finish,1));
        }else{
            LogUtils.d(TAG,"loginResult=0 执行默认登录");
        }


    }


    /**
     * Stops the time ticks, releases the shared player and unregisters the receiver that onCreate
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        if (audioPlayer != null) audioPlayer.release();
        BasePlayReceiver.unregisterReceiver(getContext(), audioReceiver);
    }

    /**
     * A positive count shows a numbered badge on tab 0, offset by the margins -5 and 5. Zero or a
     * negative count hides it.
     */
    private void setTabDot(int count) {
        if (count > 0) {
            mTabLayout.showMsg(0, count);
            mTabLayout.setMsgMargin(0, -5, 5);
        } else {
            mTabLayout.hideMsg(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // 判断间隔时间 不足2秒就退出应用
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivities();
                System.exit(0);
            }
            // Consuming the back press stops the default handling from finishing this activity on
            // the first press. Other keys go to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //音频播放状态变化监听
    private BasePlayReceiver audioReceiver = new BasePlayReceiver() {

        @Override
        protected void onInitSource(MusicItemBean bean) {
            LogUtils.e("onInitSource");
            // Fills the bar from the player's current item rather than the bean argument.
            // Concatenating with "" turns the introduction into text, giving "null" when it is
            // null.
            MusicItemBean nowPlaying = audioPlayer.getNowPlaying();
            tv_name.setText(nowPlaying.getName());
            tv_voice_intro.setText("" + nowPlaying.getIntroduce());
            GlideDisplayUtils.displayHead(iv_icon, nowPlaying.getImgurl());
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
            // Visibility changes only on STARTED and STOPPED, so a PAUSED status leaves the bar
            // shown with the paused icon.
            if (status == ManagedMediaPlayer.Status.STARTED) {
                music_layout.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.VISIBLE);
            } else if (status == ManagedMediaPlayer.Status.STOPPED) {
                music_layout.setVisibility(View.GONE);
                ivImg.setVisibility(View.GONE);
            }
            // STARTED sends message 1, which starts the once-a-second time refresh. Every other
            // status sends 0, which cancels any pending refresh.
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

    /**
     * Message 1 updates the label and reposts itself 1000 ms later, forming a loop that ends only
     * when a 0 message or onDestroy removes pending 1s. Created on the main thread, so it runs
     * there and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateProgressBar();
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 0:
                    handler.removeMessages(1);
                    break;
            }
        }
    };

    /**
     * Reads duration and current position from the player and shows them as "position/total", each
     * formatted with BusinessUtil.formatTime.
     */
    private void updateProgressBar() {
        int totalDuration = audioPlayer.getDuration();
        int currentPosition = audioPlayer.getCurrentPosition();
        String total = BusinessUtil.formatTime(totalDuration);
        String position = BusinessUtil.formatTime(currentPosition);
        tv_time.setText(position + "/" + total);
    }

}
