/*
 * Shows a searchable, filterable, paged list of voice picture books and mirrors whatever is loaded
 * into the shared music list used for playback. onCreateView binds the list and adapter, runs the
 * first load, wires listeners, then fetches book types to build the filter popup. Search text,
 * page, category/age/bearPalm lists, isBorrow and isReadVoiceBand are fields shared by every
 * trigger: each trigger updates them and then calls loadData, which reads them all. Answers
 * replace the list on page 1 and append otherwise, mark the book now playing and update the
 * listened progress bar. An EventBus message can replace the category filter from elsewhere.
 */
package com.zalvador.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.fragment.BaseFragment;
import com.base.inteface.OnItemClickListener;
import com.media.AudioPlayer;
import com.media.ManagedMediaPlayer;
import com.media.MusicItemBean;
import com.zalvador.R;
import com.zalvador.adapter.VoiceBookAdapter;
import com.zalvador.app.DataManager;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.BookTypeInfo;
import com.zalvador.http.model.PositionBooksInfo;
import com.zalvador.util.BusinessUtil;
import com.zalvador.widget.FiltratePopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import razerdp.basepopup.BasePopupWindow;

@ContentView(R.layout.fragment_tab_voice)
public class TabVoiceFragment extends BaseFragment {

    /**
     * Shown only while the filter popup is open (see the show and dismiss handlers), so tapping it
     * closes the popup.
     */
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton title_left_image_btn;
    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;
    @ViewInject(R.id.iv_filtrate)
    private TextView iv_filtrate;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    /**
     * Overlay made visible while the search box is in use; tapping it hides the keyboard and hides
     * the overlay again.
     */
    @ViewInject(R.id.edit_focusable)
    private View edit_focusable;
    @ViewInject(R.id.iv_empty)
    private TextView iv_empty;
    @ViewInject(R.id.smart_refresh)
    private SmartRefreshLayout mSmartRefreshLayout;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.tvMiss)
    TextView tvMiss;//未听
    @ViewInject(R.id.tvHear)
    TextView tvHear;//已听

    private View containerLayout;
    private FiltratePopup mPopup;

    /**
     * The same list object the adapter was built with, so it is only cleared and appended to,
     * never reassigned.
     */
    private List<PositionBooksInfo.ListBean> mData = new ArrayList<>();
    private VoiceBookAdapter mAdapter;
    /**
     * One-based page number sent with each request; it is reset to 1 by every filter change and by
     * pull-to-refresh.
     */
    private int page =1;
    private int rows =10;
    /**
     * Listened filter sent to the server: 0 after search or popup changes, 1 after tapping the
     * heard tab, 2 after tapping the unheard tab.
     */
    private int isReadVoiceBand = 0;
    private BookTypeInfo mTypeInfo;
    /**
     * Filter id lists start empty and are replaced wholesale by the popup's selection or by an
     * incoming category broadcast.
     */
    List<Integer> age = new ArrayList<>();
    List<Integer> classify = new ArrayList<>();
    List<Integer> bearPalm = new ArrayList<>();
    /**
     * Borrow filter sent as a string; it starts as "1" and takes the popup's borrow value once the
     * popup is confirmed.
     */
    private String isBorrow = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every injected view field is used right after this call, so the views must already be
        // bound when it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        BusinessUtil.setFakeBarHeight(fake_status_bar);

        initVars();
        initComponent();
        // setListener must come after initComponent because it registers handlers on mAdapter,
        // which initComponent creates.
        loadData();
        setListener();
        loadType();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the adapter unregister its play receiver
        recycler_view.setAdapter(null);
    }

    /**
     * Fetches the book types that populate the filter popup; if the result is null no popup is
     * built and the filter button then does nothing.
     */
    private void loadType(){
        XHttpUtils.getInstance().GetBookType(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if(result!=null){
                    mTypeInfo = (BookTypeInfo) result;
                    mPopup = new FiltratePopup(getContext(),mTypeInfo,2);
                    mPopup.setFiltrateListener(new FiltratePopup.FiltrateListener() {
                        @Override
                        public void onClick() {
                            // Copies the popup's selection into the shared filter fields and
                            // restarts from page 1 with the listened filter cleared.
                            age = mPopup.getAge(mTypeInfo);
                            classify = mPopup.getClassify(mTypeInfo);
                            bearPalm = mPopup.getBearPalm(mTypeInfo);
                            isBorrow = mTypeInfo.getBorrow()+"";
                            page = 1;
                            isReadVoiceBand = 0;
                            loadData();
                        }
                    });
                    mPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            title_left_image_btn.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Wires search, refresh, item, filter and listened-tab handlers; each reload handler sets the
     * shared state before calling loadData.
     */
    private void setListener() {
        edit_focusable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideKeyboard(v);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the search text restarts the query at page 1 with the listened
                // filter cleared.
                page = 1;
                isReadVoiceBand = 0;
                loadData();
            }
        });
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showInput(hasFocus);
            }
        });

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInput(true);
                // Showing the overlay lets a tap outside the search box hide the keyboard through
                // HideKeyboard.
                edit_focusable.setVisibility(View.VISIBLE);

            }
        });

    mSmartRefreshLayout.setOnRefreshLoadMoreListener(new

    OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh (@NonNull RefreshLayout refreshLayout){
            // Refresh keeps the current search, filters and listened tab and only returns to the
            // first page, so the answer replaces the list.
            page = 1;
            loadData();
            refreshLayout.finishRefresh();
        }

        @Override
        public void onLoadMore (@NonNull RefreshLayout refreshLayout){
            // The next page number makes loadData's answer be appended rather than replace the
            // list.
            page++;
            loadData();
            refreshLayout.finishLoadMore();
        }
    });

    mAdapter.setOnItemClickListener(new

    OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Positions index mData directly because the adapter was built on that same list.
            PositionBooksInfo.ListBean bean = mData.get(position);
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            intent.putExtra("bookCode", bean.getBookId() + "");
            intent.putExtra("type", 2);
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(int position) {

        }
    });

    mAdapter.setOnItemClickPlayVoiceListener(new

    VoiceBookAdapter.OnItemClickPlayVoiceListener() {
        @Override
        public void onItemClickPlayVoice(String voicebandUrl, int pos) {
            // TODO: 播放语音绘本
        }
    });
        iv_filtrate.setOnClickListener(new

    View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the popup only once it exists and is closed; the keyboard is hidden in either
            // case.
            if (mPopup != null && !mPopup.isShowing()) {
                mPopup.show(v);
                title_left_image_btn.setVisibility(View.VISIBLE);
            }
            HideKeyboard(v);
        }
    });

        tvMiss.setOnClickListener(new

    View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shows only unheard books from page 1 and highlights this tab while greying the heard
            // tab.
            isReadVoiceBand = 2;
            page = 1;
            loadData();
            tvMiss.setTextColor(getResources().getColor(R.color.color_bar));
            tvHear.setTextColor(getResources().getColor(R.color.color_text_grey));

        }
    });
        tvHear.setOnClickListener(new

    View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shows only heard books from page 1, with the tab colors swapped relative to the
            // unheard tab.
            isReadVoiceBand = 1;
            page = 1;
            loadData();
            tvHear.setTextColor(getResources().getColor(R.color.color_bar));
            tvMiss.setTextColor(getResources().getColor(R.color.color_text_grey));
        }
    });

}

    public void initVars()
    {
    }

    public void initComponent()
    {
        // A vertical linear list backed by mData, so loadData's in-place changes show after
        // notifyDataSetChanged.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        mAdapter = new VoiceBookAdapter(getContext(),mData);
        recycler_view.setAdapter(mAdapter);

        title_left_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPopup.isShowing()){
                    mPopup.dismiss();
                }
            }
        });
    }

    /**
     * Requests one page with the current search text and filters; the answer updates progress,
     * list, empty view and the shared music list in that order.
     */
    public void loadData() {

        String keywords = et_search.getText().toString().trim();
        // The page this request asks for; a refresh may reset page before the answer comes.
        final int requestPage = page;

        // Sends page, page size, keywords, the three filter lists, borrow filter, a fixed 1 and
        // the listened filter; all but keywords come from fields.
        XHttpUtils.getInstance().GetPositionBook2(page, rows, keywords,
                classify, age, bearPalm, isBorrow, 1,isReadVoiceBand, new CommonBack() {
                    @Override
                    public void onResult(Error error, Object result) {
                        Log.e(TAG, "音频列表："+JSON.toJSON(result));
                        // A null result leaves the list, progress and music list untouched.
                        if (result != null) {
                            PositionBooksInfo positionBooksInfo = (PositionBooksInfo) result;
                            List<PositionBooksInfo.ListBean> list = positionBooksInfo.getList();

                            int vidoBandBook = positionBooksInfo.getVidoBandBook();//语音绘本
                            int userVidoBandBook = positionBooksInfo.getUserVidoBandBook();//已阅读语音

                            // Integer percent of books listened to, e.g. 3 of 8 gives 300 / 8 =
                            // 37, so the labels read 37% heard and 63% unheard; with no books it
                            // stays 0 instead of dividing by zero.
                            int i = userVidoBandBook * 100;
                            int j = vidoBandBook > 0 ? i / vidoBandBook : 0;
                            progressBar.setProgress(j);
                            tvHear.setText("已听\n"+j+"%");
                            tvMiss.setText("未听\n"+(100-j)+"%");

                            //刷新数据
                            if (requestPage == 1) {
                                // Only a first-page answer clears the list, so an empty first page
                                // produces an empty list and shows the empty view.
                                mData.clear();
                                mAdapter.notifyDataSetChanged();
                            }

                            // An empty later page leaves mData as it was and skips the play-state
                            // pass.
                            if (list.size() > 0) {
                                mData.addAll(list);

                                //检查当前正在播放哪一首音乐，设置播放状态
                                if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
                                    // When the player is started on an item of type 2, each loaded
                                    // book's play flag becomes true only if its id string equals
                                    // that item's voice id; otherwise flags stay as received.
                                    MusicItemBean playBean = AudioPlayer.getInstance().getNowPlaying();
                                    if (playBean != null && playBean.getType() == 2) {
                                        String playBookId = playBean.getVoiceId();
                                        for (PositionBooksInfo.ListBean voiceBean : mData) {
                                            if (("" + voiceBean.getBookId()).equals(playBookId)) {
                                                voiceBean.setIsPlay(true);
                                            } else {
                                                voiceBean.setIsPlay(false);
                                            }
                                        }
                                    }
                                }

                                mAdapter.notifyDataSetChanged();
                            }

                            if (mData.size() > 0) {
                                iv_empty.setVisibility(View.GONE);
                            } else {
                                iv_empty.setVisibility(View.VISIBLE);
                            }

                            //刷新数据
                            DataManager.getInstance().clearMusicList();
                            // The music list is rebuilt from all of mData, not just the new page,
                            // so index i1 here matches the adapter position of the same book.
                            for (int i1 = 0; i1 < mData.size(); i1++) {
                                PositionBooksInfo.ListBean bookBean = mData.get(i1);
                                MusicItemBean musicItem = new MusicItemBean();
                                musicItem.setType(2);
                                musicItem.setChapterId(0);//语音城关联的音频ID始终为0
                                musicItem.setUrl(bookBean.getVoiceBandUrl());
                                musicItem.setName(bookBean.getBookName());
                                musicItem.setVoiceId("" + bookBean.getBookId());
                                musicItem.setIntroduce("");
                                musicItem.setImgurl(bookBean.getBookImgUrl());
                                DataManager.getInstance().addMusic(musicItem);
                            }
                        }
                    }
                });
    }

    /**
     * The cursor shows only while the search box has focus or has just been tapped.
     */
    private void showInput(boolean isFocus) {
        if (isFocus) {
            et_search.setCursorVisible(true);
        } else {
            et_search.setCursorVisible(false);
        }
    }

    @Subscribe
    public void eventInfo(BroadCastMsg msg) {
        // A category broadcast replaces the category filter with the message's id list, which the
        // cast assumes holds Integers.
        if (msg.msgType == EventType.broadcast_book) {
            classify = (List<Integer>) msg.msgObject;
            if (mPopup != null) {
                // The popup is reset before the new categories are marked selected on the type
                // info it shows.
                mPopup.reset(mTypeInfo);
            }
            et_search.setText("");
            for (Integer integer : classify) {
                // Without loaded type info there is nothing to mark, so the loop stops and only
                // the reload happens.
                if (mTypeInfo == null) break;
                for (BookTypeInfo.BookTypeBean bookType : mTypeInfo.getBookType()) {
                    if (bookType.getBooksCatsId()==integer) {
                        bookType.setSelect(true);
                    }
                }
            }
            loadData();
        } else if (msg.msgType == EventType.broadcast_recent_fresh) {
            // Reloads with the filters and page as they currently stand.
            loadData();
        }
    }

    /**
     * If the input method is active, hides the keyboard for this window and removes the overlay;
     * otherwise leaves the overlay visible.
     */
    public void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            edit_focusable.setVisibility(View.GONE);
        } else {
            edit_focusable.setVisibility(View.VISIBLE);
        }
    }
}
