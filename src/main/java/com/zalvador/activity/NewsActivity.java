/*
 * Shows the user's messages as a paged list inside a pull-to-refresh, load-more layout. Opening
 * the page or pulling to refresh requests page 1 with 10 items, which replaces the list. Loading
 * more asks for the next page named by the last response, only while that response says one
 * exists. Each response is kept in the result field, appended to the list the adapter shares, and
 * every message on that page is then marked read with one request per item.
 */
package com.zalvador.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.inteface.OnItemClickListener;
import com.zalvador.R;
import com.zalvador.adapter.NewsAdapter;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.NewsList_Result;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息列表
 */
@ContentView(R.layout.activity_message)
public class NewsActivity extends BaseActivity {


    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;

    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.iv_empty)
    private TextView iv_empty;
    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout mSmartRefreshLayout;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * The same list object is handed to NewsAdapter, so it is changed in place and then followed
     * by notifyDataSetChanged instead of being replaced.
     */
    private List<NewsList_Result.ListBean> list = new ArrayList<>();
    private NewsAdapter mAdapter;
    /**
     * Last successful page response; gives the next page number and size for load-more and the
     * records that SetStateRead marks.
     */
    private NewsList_Result result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {

    }

    @Override
    public void initComponent() {
        btn_left.setOnClickListener((v) -> finish());
        titleName.setText("我的消息");
        //初始化recyclerview
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_view.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for more only after a response that reports a next page, reusing that
                // response's page size. The spinner is closed at once, before the request returns.
                if (result != null && result.isHasNextPage()) {
                    LoadNewsList(result.getNextPage(), result.getPageSize());

                }
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts from page 1. The header closes immediately rather than when the reply
                // arrives.
                loadData();
                mSmartRefreshLayout.finishRefresh();
            }
        });
        mAdapter = new NewsAdapter(getContext(), list);
        mAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {


            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        recycler_view.setAdapter(mAdapter);

    }

    @Override
    public void loadData() {
        // Page 1 with 10 items; page 1 is what makes the callback clear the list.
        LoadNewsList(1, 10);
    }


    //根据页码加载消息列表
    private void LoadNewsList(int page, int pageSize) {
        XHttpUtils.getInstance().NewsList(page, pageSize, new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                // Runs before the error check, so a failed page-1 request also leaves the list
                // empty.
                if (page == 1) list.clear();
                if (error == null && result != null) {
                    //先将对象、LIST 提升为全局变量，便于后期 获取page参数
                    NewsActivity.this.result = (NewsList_Result) result;
                    // A non-empty page is appended and hides the empty view. An empty page marks
                    // load-more as finished, and only on page 1 shows the empty view.
                    if (NewsActivity.this.result.getSize() > 0) {
                        list.addAll(NewsActivity.this.result.getList());
                        iv_empty.setVisibility(View.GONE);//数据可见
                    } else {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (page == 1) {
                            //数据不可见
                            iv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();

                //获取列表中所有的消息ID,执行标记已读
                SetStateRead();
            }
        });
    }

    //修改本页消息的状态为已读  2=已读
    private void SetStateRead() {
        // Sends one NewsRead request per record on the page, for example 10 requests for a full
        // page, and ignores every reply.
        if (result != null && result.getSize() > 0) {
            for (NewsList_Result.ListBean record : result.getList()) {
                XHttpUtils.getInstance().NewsRead(record.getNewsId(), 2, new CommonBack() {
                    @Override
                    public void onResult(Error error, Object result) {

                    }
                });
            }
        }
    }

}
