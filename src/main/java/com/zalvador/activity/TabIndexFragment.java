/*
 * Builds the home tab: a top-three reading ranking for either the school or the class, two image
 * carousels, a paged list of school notices and a code-scanning entry point. onCreateView lets the
 * base class inflate and inject the views, then initComponent attaches every listener. On each
 * resume loadData sends the ranking, both banner and first notice-page requests, and each callback
 * writes into its own field list (banner URLs, adverts, ranking rows, notices) before refreshing
 * the matching views. User-info broadcasts received through EventBus decide which sections are
 * visible, and the scan listener routes a scanned text by its shape to a detail screen, a request
 * or a binding dialog.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.fragment.BaseFragment;
import com.base.inteface.SimpleInterface;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;
import com.cyritra.log.CrashHandler;
import com.zalvador.R;
import com.zalvador.adapter.SchoolMatterAdapter;
import com.zalvador.app.DataManager;
import com.zalvador.bean.AdvertisingInfo;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.ReadRankingInfo;
import com.zalvador.bean.SchoolMatterInfo;
import com.zalvador.bean.UserInfo;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.util.BusinessUtil;
import com.zalvador.widget.banner.GlideImageLoader;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxfeature.activity.ActivityScanerCode;
import com.vondear.rxfeature.module.scaner.OnRxScanerListener;
import com.vondear.rxtool.RxActivityTool;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import glide.GlideDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the ContentView annotation and every ViewInject field is bound to a view
 * in it, so those fields can be used only once super.onCreateView has returned.
 */
@ContentView(R.layout.fragment_tab_index)
public class TabIndexFragment extends BaseFragment implements SimpleInterface {

    @ViewInject(R.id.banner)
    private Banner bannerLayout;
    @ViewInject(R.id.banner2)
    private Banner bannerLayout2;
    /**
     * Root view produced by the base class, kept so onCreateView can return it after setup.
     */
    private View containerLayout;
    @ViewInject(R.id.iv_no1)
    private ImageView iv_no1;
    @ViewInject(R.id.iv_no2)
    private ImageView iv_no2;
    @ViewInject(R.id.iv_no3)
    private ImageView iv_no3;
    @ViewInject(R.id.iv_qrcode)
    private ImageView iv_qrcode;

    @ViewInject(R.id.tv_name_no1)
    private TextView tv_name_no1;
    @ViewInject(R.id.tv_name_no2)
    private TextView tv_name_no2;
    @ViewInject(R.id.tv_name_no3)
    private TextView tv_name_no3;
    @ViewInject(R.id.tv_count_no1)
    private TextView tv_count_no1;
    @ViewInject(R.id.tv_count_no2)
    private TextView tv_count_no2;
    @ViewInject(R.id.tv_count_no3)
    private TextView tv_count_no3;
    @ViewInject(R.id.tv_my_name)
    private TextView tv_my_name;
    @ViewInject(R.id.tv_my_no)
    private TextView tv_my_no;
    @ViewInject(R.id.tv_last_no)
    private TextView tv_last_no;
    @ViewInject(R.id.tv_my_count)
    private TextView tv_my_count;
    @ViewInject(R.id.tv_ranking_more)
    private TextView tv_ranking_more;
    @ViewInject(R.id.ll_read_ranking)
    private LinearLayout ll_read_ranking;
    @ViewInject(R.id.tv_school)
    private TextView tv_school;
    /**
     * Adverts of the second banner, in the same order as mBannerImage2; it stays null until the
     * second banner request first succeeds with code 1, which is why the click handler checks it.
     */
    private List<AdvertisingInfo.DataBean> mAdvertisingList;
    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.iv_wanshan)
    private ImageView iv_wanshan;

    @ViewInject(R.id.ll_vip)
    private LinearLayout ll_vip;

    @ViewInject(R.id.rl_user)
    private RelativeLayout rl_user;

    @ViewInject(R.id.scroll_view)
    private NestedScrollView scrollView;

    /**
     * Image URLs shown by the first and second carousels; each response clears and refills its own
     * list.
     */
    private List<String> mBannerImage = new ArrayList<>();
    private List<String> mBannerImage2 = new ArrayList<>();


    @ViewInject(R.id.recycler_view_matter)
    private RecyclerView recycler_view_matter;
    private SchoolMatterAdapter matterAdapter;
    /**
     * Ranking rows for the current tab, refilled on each successful ranking response and padded to
     * three entries by setRankingView.
     */
    private List<ReadRankingInfo.DataBean.ListBean> listReadRanking = new ArrayList<>();
    /**
     * Notices handed to matterAdapter, changed in place by loadMatter and followed by
     * notifyDataSetChanged.
     */
    private List<SchoolMatterInfo.ListBean> mData = new ArrayList<>();
    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout refresh_layout;

    /**
     * One-based notice page: reset to 1 on resume and pull-to-refresh, increased by one on
     * load-more; each page asks for limit (10) items.
     */
    private int page = 1;
    private int limit = 10;

    @ViewInject(R.id.radio_group)
    private RadioGroup radio_group;

    /**
     * Read by loadData and the radio listener to choose between the school and the class ranking
     * request.
     */
    private int tab_position = 0;//0 学校  1：我的班级

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the annotated layout and fills the injected fields, so the
        // status-bar view used next is already bound.
        containerLayout = super.onCreateView(inflater, container, savedInstanceState);
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        initVars();
        // Only attaches listeners and configures views; no data is requested until onResume calls
        // loadData.
        initComponent();
        return containerLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rankings for the current tab, both banners and the first page of notices are requested
        // again on every resume, and load-more is offered again.
        page = 1;
        refresh_layout.setNoMoreData(false);
        loadData();
    }

    /**
     * 刷新用户信息
     */

    @Subscribe
    public void onBroadcastMsg(BroadCastMsg msg) {
        // Other broadcast types are ignored; the user bean is read from DataManager at the moment
        // the message arrives.
        if (msg.msgType == EventType.broadcast_UserInfo) {

            UserInfo.DataBean userBean = DataManager.getInstance().getUserBean();
            tv_school.setText(userBean.getSchoolName());
            // Without an invitation code both the ranking block and the second banner are hidden.
            if (StringUtils.isEmpty(DataManager.getInstance().getUserBean().getInvitationCode())) {
                ll_read_ranking.setVisibility(View.GONE);
                bannerLayout2.setVisibility(View.GONE);
            } else {
                ll_read_ranking.setVisibility(View.VISIBLE);
                bannerLayout2.setVisibility(View.VISIBLE);
                // The second banner is made visible first, then hidden again when no advert images
                // have loaded yet, so an empty carousel is never shown.
                if (mBannerImage2.size() > 0) {
                    bannerLayout2.setImages(mBannerImage2);
                    bannerLayout2.start();
                    bannerLayout2.setVisibility(View.VISIBLE);
                } else {
                    bannerLayout2.setVisibility(View.GONE);
                }
            }
            // Member types 2, 3, 5 and 6 hide the VIP entry; any other value shows it.
            if (userBean.getMemberType() == 2 || userBean.getMemberType() == 3 || userBean.getMemberType() == 5 || userBean.getMemberType() == 6) {
                ll_vip.setVisibility(View.GONE);
            } else {
                ll_vip.setVisibility(View.VISIBLE);
            }
            // A classes value of 0 hides the user's own ranking row and shows iv_wanshan instead,
            // which opens BabyActivity when tapped.
            if (userBean.getClasses() == 0) {
                rl_user.setVisibility(View.GONE);
                iv_wanshan.setVisibility(View.VISIBLE);
            } else {
                rl_user.setVisibility(View.VISIBLE);
                iv_wanshan.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void initVars() {

    }

    @Override
    public void initComponent() {
        iv_wanshan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), BabyActivity.class));
            }
        });
        ll_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), VIPActivity.class));
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The status-bar filler appears once the scroll offset reaches the top of
                // ll_content; for example with ll_content at 600 px, scrollY 650 shows it and
                // scrollY 500 hides it again.
                if (scrollY >= ll_content.getTop()) {//判断scrollView是否已经滑动到了tab位置
                    fake_status_bar.setVisibility(View.VISIBLE);
                } else {
                    fake_status_bar.setVisibility(View.GONE);
                }
            }
        });
        // Registered before the first button is checked, so that check, when it changes the
        // group's selection, runs this listener and requests the school ranking.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The chosen tab's button is drawn at size 17 and the other at 11, then
                // tab_position is updated before the matching ranking request is sent.
                if (checkedId == R.id.rb_1) {
                    ((RadioButton) radio_group.getChildAt(0)).setTextSize(17);
                    ((RadioButton) radio_group.getChildAt(1)).setTextSize(11);
                    tab_position = 0;
                } else {
                    ((RadioButton) radio_group.getChildAt(0)).setTextSize(11);
                    ((RadioButton) radio_group.getChildAt(1)).setTextSize(17);
                    tab_position = 1;
                }
                if (tab_position == 0) {
                    schoolRanking();
                } else {
                    classesRanking();
                }
            }
        });
        ((RadioButton) radio_group.getChildAt(0)).setChecked(true);
        iv_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner screen reports through a listener set on its class before it is
                // opened; mScanerListener closes that screen itself when a code is read.
                ActivityScanerCode.setScanerListener(mScanerListener);
                RxActivityTool.skipActivity(getContext(), ActivityScanerCode.class);
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The footer is closed before the next page is requested, and further pages can
                // still be asked for. Those items are appended later, when loadMatter's callback
                // runs.
                refreshlayout.finishLoadMore();
                // loadMatter reads this increased value as the page to request, so going from page
                // 1 asks for page 2.
                page++;
                loadMatter();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads rankings, banners and page 1 of the notices; the refresh
                // header is closed right away rather than when those responses arrive.
                page = 1;
                loadData();
                refreshlayout.finishRefresh();
            }
        });
        //banner
        bannerLayout.setImageLoader(new GlideImageLoader());
        //设置banner样式
        bannerLayout.setBannerStyle(1);
//设置轮播时间
        bannerLayout.setDelayTime(4000);
//设置是否为自动轮播，默认是“是”。
        bannerLayout.isAutoPlay(true);
        bannerLayout.setBannerAnimation(Transformer.Default);
//设置轮播图片点击事件，下标是图片位置从0开始
        bannerLayout.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        bannerLayout2.setImageLoader(new GlideImageLoader());
        //设置banner样式
        bannerLayout2.setBannerStyle(1);
//设置轮播时间
        bannerLayout2.setDelayTime(4000);
//设置是否为自动轮播，默认是“是”。
        bannerLayout2.isAutoPlay(true);
        bannerLayout2.setBannerAnimation(Transformer.Default);
        bannerLayout2.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner positions line up with mAdvertisingList because both lists receive the
                // same adverts; an advert with an empty link opens nothing, otherwise
                // WebViewActivity gets the link as the url extra.
                if (mAdvertisingList != null) {

                    AdvertisingInfo.DataBean dataBean = mAdvertisingList.get(position);
                    String link = dataBean.getLink();
                    if (!StringUtils.isEmpty(link)) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", link);
                        intent.putExtra("title", "详情");
                        startActivity(intent);
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // mData is the list loadMatter later clears or appends to before calling
        // notifyDataSetChanged on this adapter.
        matterAdapter = new SchoolMatterAdapter(mData, getContext());
        recycler_view_matter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_view_matter.setAdapter(matterAdapter);

        // Tapping the user's own ranking row opens the full ranking screen.
        rl_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ReadRankingActivity.class));
            }
        });
    }

    @Override
    public void loadData() {
        // The ranking follows the selected tab; the banner and notice requests below are
        // independent, so their callbacks may complete in any order and each touches only its own
        // state.
        if (tab_position == 0) {
            schoolRanking();
        } else {
            classesRanking();
        }
        XHttpUtils.getInstance().BannerList(new CommonBack() {
            @Override
            public void onResult(Error error, Object values) {
                // Cleared even when the request fails, so a failed reload leaves the first
                // carousel with no images instead of the previous ones.
                mBannerImage.clear();
                if (error == null && values != null) {

                    // The callback delivers an untyped value; here it is cast to a list of http
                    // model Banner objects and only their image URLs are kept.
                    List<com.zalvador.http.model.Banner> list = (List<com.zalvador.http.model.Banner>) values;
                    if (list != null && list.size() > 0) {
                        for (com.zalvador.http.model.Banner banner : list) {
                            mBannerImage.add(banner.getBannerImgUrl());
                        }
                    }
                }

                bannerLayout.setImages(mBannerImage);
                bannerLayout.start();

            }
        });
        XHttpUtils.getInstance().BannerList2(new CommonBack() {
            @Override
            public void onResult(Error error, Object values) {
                // Adverts are kept only when the response code is 1; the URL list is cleared
                // before that check.
                mBannerImage2.clear();
                if (error == null && values != null) {
                    AdvertisingInfo advertisingInfo = (AdvertisingInfo) values;
                    if (advertisingInfo.getCode() == 1) {
                        // Only the adverts with an image are kept, so a banner position indexes
                        // the advert it shows.
                        mAdvertisingList = new ArrayList<>();
                        for (AdvertisingInfo.DataBean dataBean : advertisingInfo.getData()) {
                            String imgUrl = dataBean.getImgUrl();
                            if (!StringUtils.isEmpty(imgUrl)) {
                                mBannerImage2.add(imgUrl);
                                mAdvertisingList.add(dataBean);
                            }
                        }
                    }

                }
                // With no advert image the carousel is hidden; this callback never shows it again,
                // only a user-info broadcast does.
                if (mBannerImage2.size() > 0) {
                    bannerLayout2.setImages(mBannerImage2);
                    bannerLayout2.start();
                } else {
                    bannerLayout2.setVisibility(View.GONE);
                }
            }
        });
        // Requests the notice page currently in page, which is 1 when called from onResume or
        // onRefresh.
        loadMatter();
    }


    /**
     * Scanned text is tested in a fixed order and the first match wins: a length of 10 or 12
     * first, then the substrings rfid, cardNum, macId and schoolId; for example a 10-character
     * text goes to book detail even if it contains rfid, and any text matching none of these gets
     * a not-found toast. Any exception, including one from parsing the text as a URI, is recorded
     * through CrashHandler instead of reaching the scanner.
     */
    OnRxScanerListener mScanerListener = new OnRxScanerListener() {
        @Override
        public void onSuccess(String type, Result result) {
            try {
                // The scanner screen is closed before routing, so the next screen opens over this
                // fragment's activity.
                ActivityUtils.finishActivity(ActivityScanerCode.class);
                String scanResult = result.getText();
                // A 10- or 12-character text is treated as a barcode and passed whole as the book
                // code.
                if (scanResult.length() == 10 || scanResult.length() == 12) {//条码
                    Intent intent = new Intent(getContext(), BookDetailActivity.class);
                    intent.putExtra("bookCode", scanResult);
                    startActivity(intent);
                } else if (scanResult.contains("rfid")) { //图书
                    // The book code is the value of the rfid query parameter;
                    // Uri.getQueryParameter returns null when the text has no such parameter, and
                    // that null is passed on as the extra.
                    String rfid = Uri.parse(scanResult).getQueryParameter("rfid");
                    Intent intent = new Intent(getContext(), BookDetailActivity.class);
                    intent.putExtra("bookCode", rfid);
                    startActivity(intent);

                } else if (scanResult.contains("cardNum")) {//借阅卡
                    // The cardNum query parameter becomes the code extra of the borrow-card
                    // screen, so a text ending in ?cardNum=88 opens it with code 88.
                    String code = Uri.parse(scanResult).getQueryParameter("cardNum");
                    Intent intent = new Intent(getContext(), BorrowCardActivity.class);
                    intent.putExtra("code", code);
                    startActivity(intent);
                } else if (scanResult.contains("macId")) { //手持机二维码扫描 扫码图书
                    String code = Uri.parse(scanResult).getQueryParameter("macId");

                    // The macId value is sent with getSaoZK and the server's message is shown as a
                    // toast; a null result shows nothing.
                    XHttpUtils.getInstance().getSaoZK(code, new CommonBack() {
                        @Override
                        public void onResult(Error error, Object values) {
                            if (values == null) return;
                            CodeInfo baseObject = (CodeInfo) values;
                            String message = baseObject.getMessage();
                            ToastUtils.showShort(message);

                        }
                    });
                } else if (scanResult.contains("schoolId")) {//绑定学校
                    // Binding is offered only while the locally stored user has no invitation
                    // code; otherwise a toast reports that a school is already bound.
                    if (StringUtils.isEmpty(DataManager.getInstance().localUserInfo.invitationCode)) {
                        String code = Uri.parse(scanResult).getQueryParameter("schoolId");

                        new QMUIDialog.MessageDialogBuilder(getContext())
                                .setTitle("绑定学校")
                                .setMessage("是否绑定该学校，绑定后不可修改。")
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction(0, "确认", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // The first argument is an empty string and the school id
                                        // goes second; a response code of 1 broadcasts
                                        // broadcast_recent_fresh so other screens reload, and the
                                        // server message is shown in every case with a non-null
                                        // result.
                                        XHttpUtils.getInstance().InviteCode("", code, new CommonBack() {
                                            @Override
                                            public void onResult(Error error, Object values) {
                                                if (values == null) return;
                                                CodeInfo baseObject = (CodeInfo) values;
                                                if (baseObject.getCode() == 1) {
                                                    EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_recent_fresh, null));
                                                }
                                                ToastUtils.showShort(baseObject.getMessage());
                                            }
                                        });
                                    }
                                })
                                .create().show();
                    } else {
                        ToastUtils.showShort("已绑定学校");
                    }
                } else {
                    ToastUtils.showShort("暂无该图书");
                }

            } catch (Exception e) {
                CrashHandler.getInstance().RecordException(e);
            }
        }

        @Override
        public void onFail(String type, String message) {
        }
    };


    /**
     * 学校阅读排行
     */
    private void schoolRanking() {
        // Asks for page 1 with three rows, the number of podium slots this screen fills.
        XHttpUtils.getInstance().getSchoolRanking(1, 3, new CommonBack() {
            @Override
            public void onResult(Error error, Object values) {
                // A null result or a code other than 1 leaves the previous ranking on screen.
                if (values == null) return;
                ReadRankingInfo readRankingInfo = (ReadRankingInfo) values;
                if (readRankingInfo.getCode() == 1) {
                    List<ReadRankingInfo.DataBean.ListBean> list = readRankingInfo.getData().getList();
                    // Clearing before adding replaces the other tab's rows instead of appending to
                    // them.
                    listReadRanking.clear();
                    listReadRanking.addAll(list);
                    setRankingView(readRankingInfo);
                }

            }
        });
    }

    /**
     * 班级阅读排行
     */
    private void classesRanking() {
        // Same request shape as schoolRanking, for the class ranking.
        XHttpUtils.getInstance().getClassesRanking(1, 3, new CommonBack() {
            @Override
            public void onResult(Error error, Object values) {
                if (values == null) return;
                ReadRankingInfo readRankingInfo = (ReadRankingInfo) values;
                if (readRankingInfo.getCode() == 1) {
                    List<ReadRankingInfo.DataBean.ListBean> list = readRankingInfo.getData().getList();
                    listReadRanking.clear();
                    listReadRanking.addAll(list);
                    setRankingView(readRankingInfo);
                }

            }
        });
    }

    /**
     * Fills the user's own row from userBorrowRanking, when present, and the three podium slots
     * from listReadRanking.
     */
    private void setRankingView(ReadRankingInfo readRankingInfo) {
        ReadRankingInfo.DataBean.UserBorrowRankingBean userBorrowRanking = readRankingInfo.getData().getUserBorrowRanking();
        if (userBorrowRanking != null) {
            // A rowNo of 0 means the user has no place, so the gap line is cleared; otherwise it
            // shows the place and the number of books to the next place from getOnAGap.
            int rowNo = (int) userBorrowRanking.getRowNo();

            if (rowNo == 0) {
                tv_my_no.setText("暂无名次");
                tv_last_no.setText("");
            } else {
                tv_my_no.setText("" + rowNo);
                tv_last_no.setText("距离上一名还差 " + userBorrowRanking.getOnAGap().getOnAGap() + " 本");
            }


            tv_my_name.setText(userBorrowRanking.getBabyName());
            tv_my_count.setText("" + userBorrowRanking.getSumNum());
        }

        // Fewer than three rows are padded with placeholder entries with an empty photo and a
        // count of 0; for two rows i is 1, so one placeholder fills the third slot. The padding is
        // added to listReadRanking itself and is removed by the next response's clear.
        if (listReadRanking.size() < 3) {//排行榜 长度不为3
            int i = 3 - listReadRanking.size();
            for (int j = 0; j < i; j++) {
                ReadRankingInfo.DataBean.ListBean listBean = new ReadRankingInfo.DataBean.ListBean();
                listBean.setBabyName("暂无");
                listBean.setBabyPhotoUrl("");
                listBean.setBorrowBookCount(0);
                listReadRanking.add(listBean);
            }
        }
        // Only indexes 0 to 2 are drawn, so rows past the third are ignored.
        for (int i = 0; i < listReadRanking.size(); i++) {
            ReadRankingInfo.DataBean.ListBean listBean = listReadRanking.get(i);
            if (i == 0) {

                GlideDisplayUtils.displayHead(iv_no1, listBean.getBabyPhotoUrl());
                tv_name_no1.setText(listBean.getBabyName());
                tv_count_no1.setText(listBean.getBorrowBookCount() + " 本");
            } else if (i == 1) {
                GlideDisplayUtils.displayHead(iv_no2, listBean.getBabyPhotoUrl());
                tv_name_no2.setText(listBean.getBabyName());
                tv_count_no2.setText(listBean.getBorrowBookCount() + " 本");
            } else if (i == 2) {
                GlideDisplayUtils.displayHead(iv_no3, listBean.getBabyPhotoUrl());
                tv_name_no3.setText(listBean.getBabyName());
                tv_count_no3.setText(listBean.getBorrowBookCount() + " 本");
            }
        }

    }

    /**
     * 学校通知
     */
    private void loadMatter() {
        // The page this request asks for; a resume or refresh may reset page before the answer.
        final int requestPage = page;
        // Sends page and limit, for example page 2 with 10 items per page.
        XHttpUtils.getInstance().getSchoolMatter(page, limit, new CommonBack() {
            @Override
            public void onResult(Error error, Object values) {
                // On an error or a null result mData is left unchanged and the adapter is not
                // notified.
                if (error == null && values != null) {
                    SchoolMatterInfo schoolMatterInfo = (SchoolMatterInfo) values;
                    List<SchoolMatterInfo.ListBean> listBeans = schoolMatterInfo.getList();
                    // Page 1 replaces the list and later pages append, so after page 2 arrives the
                    // 10 items of page 1 are followed by up to 10 more.
                    if (requestPage == 1) {
                        mData.clear();
                        mData.addAll(listBeans);
                    } else {
                        mData.addAll(listBeans);
                    }
                    matterAdapter.notifyDataSetChanged();

                }
            }
        });
    }
}
