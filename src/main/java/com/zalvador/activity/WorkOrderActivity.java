/*
 * Lists damage-report work orders in pages of 10, with pull-to-refresh and load-more. page is the
 * shared state: it goes back to 1 on resume and on refresh, and up by one on load-more. loadData
 * copies it into requestPage, so the callback knows whether to replace the list or add to it, and
 * then switches the empty view and updates the adapter.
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
import com.zalvador.R;
import com.zalvador.adapter.WorkOrderAdapter;
import com.zalvador.bean.WorkOrderList;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 报损工单列表
 */
@ContentView(R.layout.activity_work_order)
public class WorkOrderActivity extends BaseActivity {
    @ViewInject(R.id.title_name)
    private TextView title_name;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton title_left_image_btn;
    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;
    @ViewInject(R.id.smart_refresh)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * This is the same list the adapter shows, so it is only changed in place.
     */
    private List<WorkOrderList.DataBean.ListBean> mData = new ArrayList<>();
    private int page = 1;
    private WorkOrderAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVars();
        initComponent();
    }

    @Override
    protected void onResume() {
        // Reloads each time the screen returns, from page 1, which replaces the list.
        super.onResume();
        page = 1;
        loadData();
    }

    @Override
    public void initVars() {

        title_name.setText("报损工单");
        title_left_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new WorkOrderAdapter(mData, this);
        recycler_view.setAdapter(mAdapter);

    }


    @Override
    public void initComponent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Two load-mores after a refresh ask for page 3 with size 10, and the results are
                // added after the current items.
                page++;
                loadData();
                // The indicator closes after 500 ms whether or not the response has come back.
                refreshLayout.finishLoadMore(500);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
                refreshLayout.finishRefresh(500);
            }
        });
    }

    @Override
    public void loadData() {
        // page can change before the response arrives. If a load-more sends page 2 and the user
        // then refreshes, page becomes 1, but the page-2 response still appends because it uses
        // its own requestPage.
        final int requestPage = page;
        XHttpUtils.getInstance().getWorkOrderList(page, 10, new CommonBack() {
            @Override
            public void onResult(Error error, Object obj) {
                // A null response leaves the list and the empty view as they were.
                if (obj == null) return;
                List<WorkOrderList.DataBean.ListBean> list = ((WorkOrderList) obj).getData().getList();
                if (requestPage == 1) {
                    mData.clear();
                    mData.addAll(list);
                } else {
                    mData.addAll(list);
                }
                if (mData.size() > 0) {
                    tv_empty.setVisibility(View.GONE);
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

}
