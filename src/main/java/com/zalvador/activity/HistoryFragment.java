/*
 * Shows the user's borrowing history as a paged list with pull-to-refresh and load-more, fetched
 * through XHttpUtils.HistoryBorrowList. The fragment and its adapter share the one listHistory
 * list, so each response edits that list and then calls notifyDataSetChanged. Page 1 is requested
 * on every resume and on pull-to-refresh, and it clears the list before appending; later pages
 * only append. Each successful response also broadcasts the total count over the event bus. An
 * empty list shows the empty-state view, whose button broadcasts a borrow event.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.fragment.BaseFragment;
import com.base.inteface.OnItemClickListener;
import com.zalvador.R;
import com.zalvador.adapter.BorrowHistoryAdapter;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.History_Borrow_Result;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * description：借阅记录
 */
@ContentView(R.layout.fragment_history)
public class HistoryFragment extends BaseFragment {
    @ViewInject(R.id.recyclerHistory)
    private RecyclerView recyclerHistory;
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;
    @ViewInject(R.id.bt_borrow)
    private Button bt_borrow;
    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout mSmartRefreshLayout;
    private BorrowHistoryAdapter borrowHistoryAdapter;
    /**
     * Data block of the latest successful response, set and read within the same callback.
     */
    private History_Borrow_Result.DataBean resultHistory;

    /**
     * Page to request next; reset to 1 on resume and on refresh, and raised by one before each
     * load-more.
     */
    private int mPage = 1;
    /**
     * Page size sent with every request.
     */
    private int mLimit = 10;
    /**
     * The same instance is handed to the adapter in initView, so it must be changed in place
     * rather than replaced.
     */
    private List<History_Borrow_Result.DataBean.ListBean> listHistory = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs here, before onResume, so the adapter and listeners exist before the first
        // load.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts again from page 1, which replaces the list, and offers load-more again.
        mPage = 1;
        mSmartRefreshLayout.setNoMoreData(false);
        loadData(mPage, mLimit);
    }

    private void loadData(int page, int limit) {

        //历史借阅列表
        XHttpUtils.getInstance().HistoryBorrowList(page, limit, new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                // The clear happens before the error check, so a failed page-1 load empties the
                // list and shows the empty view.
                if (page == 1) {
                    listHistory.clear();
                }
                if (error == null && result != null) {
                    History_Borrow_Result history_borrow_result = (History_Borrow_Result) result;
                    // The broadcast carries the total count, not the number of items on this page.
                    int size = history_borrow_result.getData().getTotal();
                    EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.COMMAND_History_Count, size));
                    resultHistory = history_borrow_result.getData();
                    // A page whose size is 0 ends paging by telling the refresh layout there is no
                    // more data; only onResume switches that off again, and pull-to-refresh does
                    // not.
                    if (resultHistory.getSize() > 0) {
                        List<History_Borrow_Result.DataBean.ListBean> list = resultHistory.getList();
                        listHistory.addAll(list);
                    } else {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                if (listHistory.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                if (borrowHistoryAdapter != null) {
                    borrowHistoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        bt_borrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button only broadcasts an event; whatever receives it decides
                // what happens.
                EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_book, null));
            }
        });
        //历史借阅列表
        recyclerHistory.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        borrowHistoryAdapter = new BorrowHistoryAdapter(getContext(), listHistory);
        recyclerHistory.setAdapter(borrowHistoryAdapter);
        // Clicks read listHistory by position and pass that item to BorrowHistoryActivity under
        // "bean".
        borrowHistoryAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                History_Borrow_Result.DataBean.ListBean bean = listHistory.get(position);
                Intent intent = new Intent(getContext(), BorrowHistoryActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number rises before the request, and finishLoadMore is called at once
                // rather than when the response arrives.
                mPage++;
                loadData(mPage, mLimit);
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh is called right away, so the refresh indicator closes before the
                // data returns.
                mPage = 1;
                loadData(mPage, mLimit);
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }
}
