/*
 * Shows a reading leaderboard with two tabs, one for the school and one for the class, and the
 * current user's own rank below it. The selected tab, the page number and the shared list mData
 * decide which request is sent. Each successful reply is merged into mData, which the RecyclerView
 * adapter renders, and the reply also fills the top-three podium and the user's row. onCreate
 * calls initVars before loadData, because the reply callback uses mAdapter and would fail if the
 * adapter were not built yet. initComponent then wires the tab and pull-to-refresh listeners,
 * which reset or advance the page before reloading.
 */
package com.zalvador.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvador.R;
import com.zalvador.adapter.RankingAdapter;
import com.zalvador.bean.ReadRankingInfo;
import com.zalvador.bean.TabEntity;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import glide.GlideDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 阅读排行榜
 */
@ContentView(R.layout.activity_read_ranking)
public class ReadRankingActivity extends BaseActivity {
    //标题栏
    @ViewInject(R.id.title_left_image_btn) private ImageButton btn_left;
    @ViewInject(R.id.title_name) private TextView titleName;
    @ViewInject(R.id.rl_title_include)private RelativeLayout rl_title_include;
    @ViewInject(R.id.tab_layout) private CommonTabLayout tab_layout;
    @ViewInject(R.id.iv_no1) private ImageView iv_no1;
    @ViewInject(R.id.iv_no2) private ImageView iv_no2;
    @ViewInject(R.id.iv_no3) private ImageView iv_no3;
    @ViewInject(R.id.tv_name_no1) private TextView tv_name_no1;
    @ViewInject(R.id.tv_name_no2) private TextView tv_name_no2;
    @ViewInject(R.id.tv_name_no3) private TextView tv_name_no3;
    @ViewInject(R.id.tv_count_no1) private TextView tv_count_no1;
    @ViewInject(R.id.tv_count_no2) private TextView tv_count_no2;
    @ViewInject(R.id.tv_count_no3) private TextView tv_count_no3;
    @ViewInject(R.id.tv_ranking) private TextView tv_ranking;
    @ViewInject(R.id.tv_name) private TextView tv_name;
    @ViewInject(R.id.tv_read_count) private TextView tv_read_count;
    @ViewInject(R.id.tv_classes) private TextView tv_classes;
    @ViewInject(R.id.refresh_layout)private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recycler_view)private RecyclerView recyclerView;

    private RankingAdapter mAdapter;
    /**
     * 0 selects the school ranking; any other value selects the class ranking.
     */
    private int tabPosition = 0;//tab标签
    /**
     * Pages are 1-based. When a reply arrives while page is 1, it replaces mData instead of being
     * appended to it. limit is the page size sent with every request.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * This same list instance is handed to RankingAdapter, so edits here followed by
     * notifyDataSetChanged are what the list shows.
     */
    private List<ReadRankingInfo.DataBean.ListBean> mData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVars();
        loadData();
        initComponent();
    }

    @Override
    public void loadData() {
        if (tabPosition == 0){//学校阅读榜
            schoolRanking();
        }else {//班级阅读榜
            classesRanking();
        }
    }

    private void schoolRanking(){
        XHttpUtils.getInstance().getSchoolRanking(page, limit, new CommonBack() {
            @Override
            public void onResult(Error error, Object obj) {
                // A null reply is dropped without any message, and so is a reply whose code is not
                // 1. In both cases the list and the podium keep their old contents.
                if (obj == null) return;
                ReadRankingInfo userInfo = (ReadRankingInfo) obj;
                if (userInfo.getCode() == 1) {
                    List<ReadRankingInfo.DataBean.ListBean> list =  userInfo.getData().getList();
                    // Clearing on page 1 keeps a refresh or a tab switch from stacking new rows
                    // onto the previous ones. Later pages are appended.
                    if (page == 1) mData.clear();
                    mData.addAll(list);
                    // Tags the adapter with 1 for the school list; classesRanking passes 2 for the
                    // class list.
                    mAdapter.setType(1);
                    setView(userInfo);
                }
            }
        });
    }

    private void setView(ReadRankingInfo userInfo){
        // Pads the list so the podium always has three entries. Example: with 1 real entry, size =
        // 3 - 1 = 2, so two 暂无 placeholders with an empty photo and a count of 0 are added, and
        // mData ends with 3 items. The placeholders are real items in mData, so the adapter lists
        // them too.
        if (mData.size() < 3) { //如果不够三个就补上空的,暂无
            int size = 3 - mData.size();
            for (int i = 0; i < size; i++) {
                ReadRankingInfo.DataBean.ListBean info = new ReadRankingInfo.DataBean.ListBean();
                info.setBabyName("暂无");
                info.setBabyPhotoUrl("");
                info.setBorrowBookCount(0);
                mData.add(info);
            }
        }

        //设置前三名
        for (int i = 0; i < mData.size(); i++) {
            ReadRankingInfo.DataBean.ListBean item = mData.get(i);
            if (i == 0){
                GlideDisplayUtils.displayHead(iv_no1, item.getBabyPhotoUrl());
                tv_name_no1.setText(item.getBabyName());
                tv_count_no1.setText(item.getBorrowBookCount()+" 本");
            }else if (i == 1){
                GlideDisplayUtils.displayHead(iv_no2, item.getBabyPhotoUrl());
                tv_name_no2.setText(item.getBabyName());
                tv_count_no2.setText(item.getBorrowBookCount()+" 本");
            }else if (i == 2){
                GlideDisplayUtils.displayHead(iv_no3, item.getBabyPhotoUrl());
                tv_name_no3.setText(item.getBabyName());
                tv_count_no3.setText(item.getBorrowBookCount()+" 本");
            }
        }

        //设置自己排行信息
        ReadRankingInfo.DataBean.UserBorrowRankingBean userRanking = userInfo.getData().getUserBorrowRanking();
        // The row number arrives as a non-int and is cast. A value of 0 means the user has no rank
        // and is shown as 暂无名次; any other value is shown as the number.
        int rowNo = (int) userRanking.getRowNo();
        if (rowNo == 0){
            tv_ranking.setText("暂无名次");
        }else {
            tv_ranking.setText(rowNo+"");
        }

        tv_name.setText(userRanking.getBabyName());
        tv_read_count.setText(userRanking.getSumNum()+"");
        tv_classes.setText(userRanking.getUserClassName());
        // Called after both the list and the podium are updated, so the adapter rebinds against
        // the final contents of mData.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same flow as schoolRanking, but it uses the class endpoint and tags the adapter with type 2.
     */
    private void classesRanking(){
        XHttpUtils.getInstance().getClassesRanking(page, limit, new CommonBack() {
            @Override
            public void onResult(Error error, Object obj) {
                if (obj == null) return;
                ReadRankingInfo userInfo = (ReadRankingInfo) obj;
                if (userInfo.getCode() == 1) {
                    List<ReadRankingInfo.DataBean.ListBean> list =  userInfo.getData().getList();
                    if (page == 1) mData.clear();
                    mData.addAll(list);
                    mAdapter.setType(2);
                    setView(userInfo);
                }
            }
        });
    }


    @Override
    public void initVars() {
        btn_left.setOnClickListener(v -> finish());
        titleName.setText("排行榜");

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity("学校阅读榜", 0, 0));
        tabEntities.add(new TabEntity("班级阅读榜", 0, 0));
        // Tab order must match tabPosition: index 0 is the school list and index 1 is the class
        // list.
        tab_layout.setTabData(tabEntities);

        //设置RecyclerView 布局
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives mData itself rather than a copy, which the reply callbacks rely on.
        mAdapter = new RankingAdapter(this,mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initComponent() {

        tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab switch resets page to 1, so the next reply replaces the other tab's rows.
                tabPosition = position;
                page = 1;
                loadData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before loading, so the reply is appended to mData.
                page = page + 1;
                loadData();
                // The loading indicator is closed after a fixed 500 ms, not when the reply
                // arrives.
                refreshLayout.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh resets page to 1, so the reply replaces the list.
                page = 1;
                loadData();
                refreshLayout.finishRefresh(500);
            }
        });


    }

}
