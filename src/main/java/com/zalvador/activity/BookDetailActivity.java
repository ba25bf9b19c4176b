/*
 * Shows one picture book's details, fetched by its code and type, and lets the user collect,
 * borrow or swap it and play its voice recording. onCreate reads the "bookCode" and "type" extras,
 * registers audioReceiver, then runs initVars, initComponent and loadData in that order, because
 * the listeners use the adapter and WebViews that initVars builds. loadData fills the header, tabs
 * and borrow button from the response and queues the voice URL into the shared AudioPlayer unless
 * that same item is already playing. Player broadcasts come back through audioReceiver, which
 * reloads details for the item the player moves to and starts or stops the once-a-second progress
 * loop on handler. mBookInfo stays null until the first successful response, and the collect and
 * borrow handlers check it.
 */
package com.zalvador.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.inteface.OnItemClickListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.media.AudioPlayer;
import com.media.BasePlayReceiver;
import com.media.ManagedMediaPlayer;
import com.media.MusicItemBean;
import com.zalvador.R;
import com.zalvador.adapter.SimilarAdapter;
import com.zalvador.app.DataManager;
import com.zalvador.bean.BookDetailsInfo;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.LikeBookInfo;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.CustomClickListener;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.PositionBooksInfo;
import com.zalvador.util.BusinessUtil;
import com.zalvador.widget.DepositPopup;
import com.zalvador.widget.OrderPopup;
import com.zalvador.widget.VipPopup;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.xw.repo.BubbleSeekBar;

import glide.GlideDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The ViewInject fields are read right after super.onCreate, so the layout and view binding must
 * already be done by the time onCreate's own body runs.
 */
@ContentView(R.layout.activity_book_detail)
public class BookDetailActivity extends BaseActivity {
    @ViewInject(R.id.title_name)
    private TextView title_name;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton title_left_image_btn;
    @ViewInject(R.id.iv_icon)
    private ImageView iv_icon;
    @ViewInject(R.id.iv_icon2)
    private ImageView iv_icon2;
    @ViewInject(R.id.iv_icon3)
    private ImageView iv_icon3;
    /**
     * Sized by BusinessUtil in onCreate and recoloured by textVisible and playVisible so it
     * matches whichever layout is showing.
     */
    @ViewInject(R.id.fake_status_bar)
    View fake_status_bar;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_name2)
    private TextView tv_name2;
    @ViewInject(R.id.tv_name3)
    private TextView tv_name3;

    /**
     * Visible only when the details report isRead equal to 2; any other value hides it.
     */
    @ViewInject(R.id.tv_isread)
    private TextView tv_isread;

    @ViewInject(R.id.tv_wen)
    private TextView tv_wen;
    @ViewInject(R.id.tv_tu)
    private TextView tv_tu;
    @ViewInject(R.id.tv_chuban)
    private TextView tv_chuban;
    /**
     * Although named like a button, this is a TextView whose left compound drawable shows the
     * collect state: icon_sc when collected, ic_sc2 otherwise.
     */
    @ViewInject(R.id.ib_collect)
    private TextView ib_collect;
    @ViewInject(R.id.bt_borrow)
    private Button bt_borrow;
    @ViewInject(R.id.ll_borrow)
    private LinearLayout ll_borrow;
    @ViewInject(R.id.tv_wen2)
    private TextView tv_wen2;
    @ViewInject(R.id.tv_tu2)
    private TextView tv_tu2;
    @ViewInject(R.id.tv_chuban2)
    private TextView tv_chuban2;
    /**
     * Toggles playback, and its image is switched between item_pause and item_play by onPlayStatus
     * and loadData.
     */
    @ViewInject(R.id.iv_play_btn)
    private ImageView iv_play_btn;
    @ViewInject(R.id.tab_layout)
    private TabLayout mTabLayout;
    /**
     * Shows the text of whichever tab is selected, wrapped by getHtmlData.
     */
    @ViewInject(R.id.wv_introduce)
    private WebView mWebView;
    /**
     * Shows the author info and is visible only while the first tab is selected.
     */
    @ViewInject(R.id.wv_introduce2)
    private WebView mWebView2;
    @ViewInject(R.id.tv_nr)
    private TextView tv_nr;
    @ViewInject(R.id.tv_zz)
    private TextView tv_zz;
    @ViewInject(R.id.music_layout)
    private LinearLayout music_layout;
    @ViewInject(R.id.layout_play)
    private LinearLayout layout_play;
    @ViewInject(R.id.layout_text)
    private LinearLayout layout_text;
    @ViewInject(R.id.ll_like)
    private FrameLayout ll_like;
    @ViewInject(R.id.recycler_view_similar)
    private RecyclerView recycler_view_similar;
    /**
     * Built over the likeBooks list itself, so clearing and refilling likeBooks and then calling
     * notifyDataSetChanged is enough to refresh the row.
     */
    private SimilarAdapter likeAdapter;
    @ViewInject(R.id.iv_close)
    private ImageView iv_close;
    @ViewInject(R.id.iv_play_last)
    private ImageView iv_play_last;
    @ViewInject(R.id.iv_play_next)
    private ImageView iv_play_next;
    @ViewInject(R.id.seekBar)
    private BubbleSeekBar seekBar;
    @ViewInject(R.id.ll_layout)
    private LinearLayout ll_layout;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    @ViewInject(R.id.tv_play)
    private TextView tv_play;
    @ViewInject(R.id.tv_beizhu)
    private TextView tv_beizhu;

    /**
     * Holds one HTML body per tab, in tab order: index 0 is always the book intro, followed by the
     * introduction and the interact text only when each is non-empty. This lets tab.getPosition()
     * index the list directly.
     */
    private List<String> introString = new ArrayList<>();
    private List<LikeBookInfo> likeBooks = new ArrayList<>();
    private List<PositionBooksInfo.ListBean> recommendList = new ArrayList<>();


    private List<Integer> classify;
    //1:借阅，2：换书
    private int userBorrowStatus;

    /**
     * Key for both the details request and the like-book request; onInitSource replaces it with
     * the voice id of the item the player switches to.
     */
    private String mBookCode;
    private BookDetailsInfo.DataBean mBookInfo;
    /**
     * Type 2 also hides recommendations, opens the full play layout and uses bookId instead of the
     * QR code as the voice id.
     */
    private int mType;//作品类型：2为有声绘本

    /**
     * Shared singleton, so playback started here continues after this screen closes and may
     * already be running when it opens.
     */
    private AudioPlayer audioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏，让你的内容能够填充到状态栏的位置
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        // A missing "type" extra gives 0, which takes every non-type-2 branch.
        mBookCode = getIntent().getStringExtra("bookCode");
        mType = getIntent().getIntExtra("type", 0);
        // Paired with the unregister call in onDestroy.
        BasePlayReceiver.registerReceiver(getContext(), audioReceiver);
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {
        title_name.setText("");
        // The player is fetched before initComponent, whose click handlers call it.
        audioPlayer = AudioPlayer.getInstance();

        //推荐
        recycler_view_similar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The horizontal recommendations row, filled later by the getLikeBook callback in
        // loadData.
        likeAdapter = new SimilarAdapter(likeBooks, getContext());
        recycler_view_similar.setAdapter(likeAdapter);

        // 重要！和javascript交互
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 可缩放
        mWebView.getSettings().setSupportZoom(true);
        // 启用DOM存储，允许访问文件
        mWebView.getSettings().setDomStorageEnabled(true);
        // mWebView2 below is given exactly the same settings as this view.
        mWebView.getSettings().setAllowFileAccess(true);
        //让图片自适应
        mWebView.getSettings().setUseWideViewPort(true);
        // 显示缩放按钮
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.requestFocus();
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // SINGLE_COLUMN together with wide viewport and overview mode fits the content to the
        // screen width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 重要！和javascript交互
        mWebView2.getSettings().setJavaScriptEnabled(true);
        // 可缩放
        mWebView2.getSettings().setSupportZoom(true);
        // 启用DOM存储，允许访问文件
        mWebView2.getSettings().setDomStorageEnabled(true);
        mWebView2.getSettings().setAllowFileAccess(true);
        //让图片自适应
        mWebView2.getSettings().setUseWideViewPort(true);
        // 显示缩放按钮
        mWebView2.getSettings().setBuiltInZoomControls(true);
        mWebView2.requestFocus();
        mWebView2.getSettings().setLoadWithOverviewMode(true);
        mWebView2.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    @Override
    public void initComponent() {
        likeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes likeBooks, the same list the adapter draws from.
                LikeBookInfo bookInfo = likeBooks.get(position);
                // The new screen gets only bookCode, so its type falls back to 0. This screen
                // finishes so that going back skips over it.
                mBookCode = bookInfo.getBookQRcode();
                Intent iBook = new Intent(BookDetailActivity.this, BookDetailActivity.class);
                iBook.putExtra("bookCode",mBookCode);
                startActivity(iBook);
                finish();
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });

        music_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the mini music bar opens the full play layout, which also hides the bar.
                playVisible();
            }
        });
        title_left_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ib_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 详情未加载完成时不处理
                if (mBookInfo == null) {
                    return;
                }
                // Collect acts as a toggle. On code 1 the local flag flips: 1 means collected, and
                // any other value is treated as not collected and becomes 1, while 1 becomes 2.
                int bookId = mBookInfo.getBookId();
                XHttpUtils.getInstance().Collect(bookId + "", new CommonBack() {
                    @Override
                    public void onResult(Error error, Object object) {
                        if (object == null) return;
                        CodeInfo info = (CodeInfo) object;
                        if (info.getCode() == 1) {
                            if (mBookInfo.getIsCollet() == 1) {
                                mBookInfo.setIsCollet(2);
                                Drawable unsc_drawable = getResources().getDrawable(R.drawable.ic_sc2);
                                // setCompoundDrawables draws with the bounds it is given, so the
                                // bounds are set from the drawable's minimum size first; without
                                // them the icon would have no size.
                                unsc_drawable.setBounds(0, 0, unsc_drawable.getMinimumWidth(), unsc_drawable.getMinimumHeight());
                                ib_collect.setCompoundDrawables(unsc_drawable, null, null, null);
                            } else {
                                mBookInfo.setIsCollet(1);
                                Drawable sc_drawable = getResources().getDrawable(R.drawable.icon_sc);
                                sc_drawable.setBounds(0, 0, sc_drawable.getMinimumWidth(), sc_drawable.getMinimumHeight());
                                ib_collect.setCompoundDrawables(sc_drawable, null, null, null);
                            }
                        }
                    }
                });
            }
        });

        // onFastClick is empty, so a tap that the listener classes as fast does nothing.
        bt_borrow.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (mBookInfo != null) {
                    String bookQRcode = mBookInfo.getBookQRcode();
                    // Status 1 borrows the book by its QR code.
                    if (userBorrowStatus == 1) {
                        XHttpUtils.getInstance().UserBorrow(bookQRcode, new CommonBack() {
                            @Override
                            public void onResult(Error error, Object object) {
                                if (object == null) return;
                                CodeInfo info = (CodeInfo) object;
                                // Code 1 closes the screen and broadcasts broadcast_borrow. Codes
                                // 5, 6 and 7 open VipPopup, DepositPopup and OrderPopup, the last
                                // one with the server message. Every code, success included, also
                                // shows the message as a toast.
                                if (info.getCode() == 1) {
                                    finish();
                                    EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_borrow, 1));
                                } else if (info.getCode() == 5) {
                                    new VipPopup(BookDetailActivity.this).showPopupWindow();
                                } else if (info.getCode() == 6) {
                                    new DepositPopup(BookDetailActivity.this).showPopupWindow();
                                } else if (info.getCode() == 7) {
                                    new OrderPopup(BookDetailActivity.this, info.getMessage()).showPopupWindow();
                                }
                                ToastUtils.showShort(info.getMessage());
                            }
                        });
                    } else if (userBorrowStatus == 2) {
                        // Status 2 swaps books. Codes are handled as for borrowing, except that
                        // success sends no broadcast.
                        XHttpUtils.getInstance().UserInthBook(bookQRcode, new CommonBack() {
                            @Override
                            public void onResult(Error error, Object object) {
                                if (object == null) return;
                                CodeInfo info = (CodeInfo) object;
                                if (info.getCode() == 1) {
                                    finish();
                                } else if (info.getCode() == 5) {
                                    new VipPopup(BookDetailActivity.this).showPopupWindow();
                                } else if (info.getCode() == 6) {
                                    new DepositPopup(BookDetailActivity.this).showPopupWindow();
                                } else if (info.getCode() == 7) {
                                    new OrderPopup(BookDetailActivity.this, info.getMessage()).showPopupWindow();
                                }
                                ToastUtils.showShort(info.getMessage());
                            }
                        });
                    }
                }
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The author heading, the separator text and mWebView2 belong only to the first
                // tab.
                if (position == 0) {
                    tv_nr.setVisibility(View.VISIBLE);
                    tv_zz.setVisibility(View.VISIBLE);
                    mWebView2.setVisibility(View.VISIBLE);
                } else {
                    tv_nr.setVisibility(View.GONE);
                    tv_zz.setVisibility(View.GONE);
                    mWebView2.setVisibility(View.GONE);
                }
                // Relies on introString having been filled before the tab was added; see loadData.
                mWebView.loadDataWithBaseURL(null, getHtmlData(introString.get(position)), "text/html", "UTF-8", null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        iv_play_btn.setOnClickListener(v -> {
            // A tap while playing pauses. The next tap then sees PAUSED and resumes where it
            // stopped. Other statuses are ignored.
            if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.STARTED) {
                audioPlayer.pause();
            } else if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.PAUSED) {
                audioPlayer.resume();
            } else if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.STOPPED) {
                // Stopped and completed both go through play rather than resume.
                audioPlayer.play();
            } else if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.COMPLETED) {
                audioPlayer.play();
            }
        });


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback and hides the mini bar; the full play layout is left as it is.
                audioPlayer.stop();
                music_layout.setVisibility(View.GONE);
            }
        });

        iv_play_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = audioPlayer.getCurrentPosition();
                // Rewinds 15 seconds: at 40000 ms it seeks to 25000. At 10000 ms the result is
                // -5000, so previous() is called instead of seeking.
                int reducePosition = position - 15 * 1000;
                if (reducePosition < 0) {
                    audioPlayer.previous();
                } else {
                    audioPlayer.seekTo(reducePosition);
                }
            }
        });
        iv_play_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = audioPlayer.getCurrentPosition();
                // Skips 15 seconds ahead: at 90000 of a 110000 ms track it seeks to 105000. At
                // 100000 the result of 115000 passes the duration, so next() is called.
                int reducePosition = position + 15 * 1000;
                if (reducePosition > audioPlayer.getDuration()) {
                    audioPlayer.next();
                } else {
                    audioPlayer.seekTo(reducePosition);
                }
            }
        });

        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // fromUser filters out the changes that updateProgressBar makes through
                // setProgress, so only the user's drags cause a seek.
                if (fromUser) {
                    int alltime = audioPlayer.getDuration();
                    // progress is a percentage, and multiplying before dividing keeps precision: a
                    // 200000 ms track at 30 seeks to 60000.
                    int seekMsec = alltime * progress / 100;
                    audioPlayer.seekTo(seekMsec);
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    @Override
    public void loadData() {
        // Can run more than once per screen, because onInitSource calls it again, so everything
        // below rebuilds its state rather than appending to it.
        XHttpUtils.getInstance().getBookDetails(mBookCode, mType, new CommonBack() {
            @Override
            public void onResult(Error error, Object object) {
                // An error or a null result leaves the screen as it was, with mBookInfo possibly
                // still null.
                if (error == null && object != null) {
                    BookDetailsInfo info = (BookDetailsInfo) object;
                    // Any code other than 1 shows the server message and closes the screen.
                    if (info.getCode() != 1) {
                        ToastUtils.showShort(info.getMessage());
                        finish();
                        return;
                    }
                    BookDetailsInfo.DataBean detailsInfo = info.getData();
                    // Stored before any view work so the collect and borrow handlers can act from
                    // here on.
                    mBookInfo = detailsInfo;
                    tv_name.setText(detailsInfo.getBookName());
                    tv_wen.setText(detailsInfo.getBookAuthor() + "(文)");
                    tv_tu.setText(detailsInfo.getBookAuthorMap() + "(图)");
                    tv_chuban.setText(detailsInfo.getPress());
                    tv_beizhu.setText(detailsInfo.getVoiceBandRemark());
                    if (detailsInfo.getIsRead()==2){
                        tv_isread.setVisibility(View.VISIBLE);
                    }else {
                        tv_isread.setVisibility(View.GONE);
                    }
                    // The first image's cover goes to all three image views; an empty list leaves
                    // them as they were.
                    if (detailsInfo.getImgList().size() > 0) {
                        String bookcoverurl = detailsInfo.getImgList().get(0).getBookcoverurl();
                        GlideDisplayUtils.displayCorner(iv_icon, bookcoverurl);
                        GlideDisplayUtils.displayHead(iv_icon2, bookcoverurl);
                        GlideDisplayUtils.displayHead(iv_icon3, bookcoverurl);
                    }
                    tv_name3.setText(detailsInfo.getBookName());
                    tv_name2.setText(detailsInfo.getBookName());
                    tv_wen2.setText(detailsInfo.getBookAuthor() + "(文)");
                    tv_tu2.setText(detailsInfo.getBookAuthorMap() + "(图)");
                    tv_chuban2.setText(detailsInfo.getPress());
                    // Sets the collect icon from the server flag, using the same mapping as the
                    // toggle in the collect handler.
                    if (mBookInfo.getIsCollet() == 1) {
                        Drawable sc_drawable = getResources().getDrawable(R.drawable.icon_sc);
                        sc_drawable.setBounds(0, 0, sc_drawable.getMinimumWidth(), sc_drawable.getMinimumHeight());
                        ib_collect.setCompoundDrawables(sc_drawable, null, null, null);
                    } else {
                        Drawable unsc_drawable = getResources().getDrawable(R.drawable.ic_sc2);
                        unsc_drawable.setBounds(0, 0, unsc_drawable.getMinimumWidth(), unsc_drawable.getMinimumHeight());
                        ib_collect.setCompoundDrawables(unsc_drawable, null, null, null);
                    }

                    // Audio handling runs only when a voice URL exists.
                    if (!StringUtils.isEmpty(detailsInfo.getVoiceBandUrl())) {
                        MusicItemBean music = new MusicItemBean();
                        music.setType(mType);
                        music.setChapterId(0);
                        music.setUrl(detailsInfo.getVoiceBandUrl());
                        music.setName(detailsInfo.getBookName());
                        // Voice id rule: the bookId as a string for type 2, the QR code otherwise.
                        // The same rule is used below to compare with the playing item, and
                        // onInitSource reads the id back into mBookCode.
                        if (mType==2){
                            music.setVoiceId(""+detailsInfo.getBookId());
                        }else {
                            music.setVoiceId(detailsInfo.getBookQRcode());
                        }

                        music.setIntroduce(detailsInfo.getVoiceBandRemark());
                        if (detailsInfo.getImgList().size() > 0) {
                            music.setImgurl(detailsInfo.getImgList().get(0).getBookcoverurl());
                        }
                        // If something is already playing, the book is queued only when its voice
                        // id differs. When loadData runs again for the item that is already
                        // STARTED, as from onInitSource, the ids match and only the button and
                        // progress loop are refreshed.
                        if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.STARTED) {
                            // 取当前播放的歌曲
                            MusicItemBean playMusic = audioPlayer.getNowPlaying();
                            // This initial value is always overwritten by the branch that follows.
                            String voiceId = detailsInfo.getBookQRcode();
                            if (mType==2){
                                voiceId=""+detailsInfo.getBookId();
                            }else {
                                voiceId= detailsInfo.getBookQRcode();
                            }
                            if (!playMusic.getVoiceId().equals(voiceId)) {
                                // 添加音乐到队列中
                                int index = DataManager.getInstance().addMusic(music);
                                audioPlayer.setQueueAndIndex(DataManager.getInstance().getMusicList(), index);
                                audioPlayer.play();
                            } else {
                                iv_play_btn.setImageResource(R.drawable.item_pause);
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            // 添加音乐到队列中
                            int index = DataManager.getInstance().addMusic(music);
                            audioPlayer.setQueueAndIndex(DataManager.getInstance().getMusicList(), index);
                            audioPlayer.play();
                        }
                        // Type 2 opens the full play layout straight away; other types show the
                        // mini bar over the text layout.
                        if (mType==2){
                            playVisible();
                        }else {
                            music_layout.setVisibility(View.VISIBLE);
                            textVisible();
                        }

                    } else {
                        // The book has no audio, so the bar is hidden and any playing track, which
                        // belongs to another book, is stopped.
                        music_layout.setVisibility(View.GONE);
                        if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.STARTED) {
                            audioPlayer.stop();
                        }
                        textVisible();
                    }

                    // introString and the tabs are rebuilt together so that list index and tab
                    // position stay aligned. Each text is appended before its tab is added, so any
                    // onTabSelected fired while tabs are being added finds its entry.
                    introString.clear();
                    introString.add(detailsInfo.getBookIntro());
                    String authorinfo=detailsInfo.getAuthorInfo()+"\n"+detailsInfo.getBookAuthorInfo();

                    mTabLayout.removeAllTabs();
                    TabLayout.Tab one = mTabLayout.newTab().setText("绘本详情");
                    mTabLayout.addTab(one);
                    if (!StringUtils.isEmpty(detailsInfo.getIntroduction())) {
                        introString.add(detailsInfo.getIntroduction());
                        TabLayout.Tab two = mTabLayout.newTab().setText("绘本导读");
                        mTabLayout.addTab(two);
                    }
                    if (!StringUtils.isEmpty(detailsInfo.getInteract())) {
                        introString.add(detailsInfo.getInteract());
                        TabLayout.Tab three = mTabLayout.newTab().setText("问答互动");
                        mTabLayout.addTab(three);
                    }
                    // Loads the first tab's text directly as well, so the view is filled whether
                    // or not a selection callback fired.
                    mWebView.loadDataWithBaseURL(null, getHtmlData(introString.get(0)), "text/html", "UTF-8", null);
                    mWebView2.loadDataWithBaseURL(null, getHtmlData(authorinfo), "text/html", "UTF-8", null);
                    // Stored for the borrow handler, which picks the borrow or swap request from
                    // it.
                    userBorrowStatus = detailsInfo.getUserBorrowStatus();
                    if (userBorrowStatus == 1) {
                        bt_borrow.setText("借阅");
                    } else if (userBorrowStatus == 2) {
                        bt_borrow.setText("换书");
                    }
                    //未分配二维码
                    if (StringUtils.isEmpty(detailsInfo.getBookQRcode())) {
                        // The borrow and swap requests send the QR code, so without one the button
                        // is disabled.
                        bt_borrow.setEnabled(false);
                    } else {
                        bt_borrow.setEnabled(true);
                    }
                    //3:已外借，4：已预约
                    if (detailsInfo.getStatus() == 3) {
                        // These checks run after the QR code check, so a lent-out or reserved book
                        // stays disabled even when it has a QR code.
                        bt_borrow.setText("已外借");
                        bt_borrow.setEnabled(false);
                    } else if (detailsInfo.getStatus() == 4) {
                        bt_borrow.setText("已预约");
                        bt_borrow.setEnabled(false);
                    }
                }
            }
        });
        //有声绘本无推荐
        if (mType==2){
            // Type 2 makes no like-book request and hides the section.
            ll_like.setVisibility(View.GONE);
        }else {
            // Sent alongside the details request, so the two callbacks may arrive in either order.
            XHttpUtils.getInstance().getLikeBook(mBookCode, new CommonBack() {
                @Override
                public void onResult(Error error, Object object) {
                    if (error == null) {
                        List<LikeBookInfo> list = (List<LikeBookInfo>) object;
                        // A null or empty result keeps the previous likeBooks. The section's
                        // visibility then follows whatever the list holds.
                        if (list != null && list.size() > 0) {
                            likeBooks.clear();
                            likeBooks.addAll(list);
                            likeAdapter.notifyDataSetChanged();
                        }
                    }
                    if (likeBooks.size()>0){
                        ll_like.setVisibility(View.VISIBLE);
                    }else {
                        ll_like.setVisibility(View.GONE);
                    }
                }
            });
        }

    }
    /**
     * Text mode shows the details layout with white backgrounds behind it and the status bar.
     */
    private void textVisible(){
        layout_text.setVisibility(View.VISIBLE);
        layout_play.setVisibility(View.GONE);
        ll_layout.setBackgroundResource(R.color.white);
        fake_status_bar.setBackgroundResource(R.color.white);
    }
    /**
     * Play mode swaps in the player layout, hides the mini bar and uses the book background and
     * title colour.
     */
    private void playVisible(){
        layout_play.setVisibility(View.VISIBLE);
        layout_text.setVisibility(View.GONE);
        music_layout.setVisibility(View.GONE);
        ll_layout.setBackgroundResource(R.drawable.book_bg);
        fake_status_bar.setBackgroundResource(R.color.book_detail_title);
    }
    /**
     * Message 1 refreshes the progress views and posts itself again after 1000 ms, making a
     * once-a-second loop. Message 0 removes pending 1 messages, which ends the loop.
     */
    @SuppressLint("HandlerLeak")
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

    private BasePlayReceiver audioReceiver = new BasePlayReceiver() {
        @Override
        protected void onInitSource(MusicItemBean music) {
            LogUtils.e("onInitSource");
            // The id and type are taken from getNowPlaying, not from the passed item, and details
            // are reloaded for them. Type 2 also reports the id through getVoiceRecode.
            MusicItemBean nowPlayMusic = audioPlayer.getNowPlaying();
            mBookCode = nowPlayMusic.getVoiceId();
            mType = nowPlayMusic.getType();
            loadData();
            if (mType==2){
                XHttpUtils.getInstance().getVoiceRecode(mBookCode);
            }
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
            // 根据播放状态更新按钮和进度
            ManagedMediaPlayer.Status status = audioPlayer.getStatus();
            // STARTED shows the pause image and starts the progress loop; every other status shows
            // the play image and stops it.
            if (status == ManagedMediaPlayer.Status.STARTED) {
                iv_play_btn.setImageResource(R.drawable.item_pause);
                handler.sendEmptyMessage(1);
            } else {
                iv_play_btn.setImageResource(R.drawable.item_play);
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
            // On a player error, playback is stopped, which also makes onPlayStatus-driven
            // controls revert if a status broadcast follows.
            audioPlayer.stop();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the progress loop so no pending message updates views after the screen is gone.
        handler.removeMessages(1);
        // 取消注册广播接收者
        BasePlayReceiver.unregisterReceiver(getContext(), audioReceiver);
    }

    private void updateProgressBar() {
        // Despite its name, currentDuration holds the track's total length in ms.
        int currentDuration = audioPlayer.getDuration();
        int currentPosition = audioPlayer.getCurrentPosition();
        tv_play.setText(BusinessUtil.formatTime(currentPosition));
        if (currentDuration > 0) {
            tv_total.setText(BusinessUtil.formatTime(currentDuration));
            // Integer division runs first: at position 30000 of a 120000 ms track this gives 25,
            // stored as 25.0.
            float progress = currentPosition * 100 / currentDuration;
            seekBar.setProgress(progress);

            String total = BusinessUtil.formatTime(currentDuration);
            String surplus = BusinessUtil.formatTime(currentPosition);
            // Shown as elapsed/total, for example 00:30/02:00 if formatTime prints minutes and
            // seconds.
            tv_time.setText(surplus + "/" + total);
        } else if (currentDuration == 0) {
            seekBar.setProgress(0);
        }

    }

    /**
     * Wraps text in a page whose pre-wrap pre block keeps line breaks, such as the "\n" that joins
     * the two author texts, and wraps long lines. Images are capped to the page width. The body is
     * inserted as is, so markup inside it is rendered.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>*{font-size:0.86rem;}" + "img{max-width: 100%; width:auto; height:auto;}" + "pre{font-size:0.86rem;" + "width:100%;" + "white-space: pre-wrap;" + "}"
                + "</style>"
                + "</head><body style='padding: 0rem;'><pre>";
        String end = "</pre></body></html>";
        return head + bodyHTML + end;
    }
}
