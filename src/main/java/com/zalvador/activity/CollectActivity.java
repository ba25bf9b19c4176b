/*
 * Shows the user's saved favourites as a vertical, paged list with pull-to-refresh and load-more.
 * initComponent binds CollectAdapter to the shared mData list and installs the refresh listener.
 * loadData requests one page from XHttpUtils.CollectList and merges it into mData before notifying
 * the adapter. The page field carries the paging state: onResume and refresh set it to 1,
 * load-more increments it, and the response handler clears the list only for page 1.
 */
package com.zalvador.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.BarUtils;
import com.cyritra.UIUtil;
import com.zalvador.R;
import com.zalvador.adapter.CollectAdapter;
import com.zalvador.bean.CollectInfo;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.util.BusinessUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//我的收藏
@ContentView(R.layout.activity_collect)
public class CollectActivity extends BaseActivity {

    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;

    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;

    @ViewInject(R.id.title_name)
    private TextView titleName;

    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;

    @ViewInject(R.id.smart_refresh)
    private SmartRefreshLayout mSmartRefresh;

    private CollectAdapter mAdapter;
    /**
     * Handed to the adapter in initComponent and changed only in place, so the adapter and this
     * activity see the same rows.
     */
    private List<CollectInfo.DataBean.ListBeanX> mData = new ArrayList<>();
    private int page = 1;
    /**
     * Ten rows per request, so three loaded pages hold at most 30 rows.
     */
    private int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        BarUtils.setStatusBarLightMode(CollectActivity.this,true);
        initVars();
        initComponent();
        // The first fetch is left to onResume, which always runs after onCreate.
        setListener();
    }

    /**
     * This reloads every time the screen comes back to the front, from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Starts again from page 1, which replaces the list.
        page = 1;
        loadData();
    }

    /**
     * Left empty, because the refresh and load-more listener is installed in initComponent
     * instead.
     */
    private void setListener() {

    }

    @Override
    public void initVars() {
        btn_left.setOnClickListener(v -> this.finish());
        titleName.setTextColor(UIUtil.getColor(R.color.color_text_black));
        titleName.setText("我的收藏");
    }

    @Override
    public void initComponent() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new CollectAdapter(CollectActivity.this, mData, 1);
        recycler_view.setAdapter(mAdapter);

        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before loading, and finishLoadMore(500) closes the footer
                // after 500 ms whatever the request's outcome.
                page++;
                loadData();
                mSmartRefresh.finishLoadMore(500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
                mSmartRefresh.finishRefresh(500);
            }
        });
    }

    @Override
    public void loadData() {
        XHttpUtils.getInstance().CollectList(page, limit, new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                // A null result, or a code other than 1, keeps the current rows and the current
                // empty-view state.
                if (result == null) return;
                CollectInfo info = (CollectInfo) result;
                if (info.getCode() == 1) {
                    List<CollectInfo.DataBean.ListBeanX> list = info.getData().getList();

                    // page is read when the response arrives. Page 1 replaces the rows and later
                    // pages append, so page 2 adds up to 10 more after the first 10.
                    if (page == 1) {
                        mData.clear();
                    }

                    if (list.size() > 0) {
                        mData.addAll(list);
                    }

                    // The empty view follows the merged list, so a later page with no rows keeps
                    // the earlier items on screen.
                    if (mData.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
