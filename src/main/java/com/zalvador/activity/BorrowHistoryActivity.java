/*
 * Shows one past borrowing order and the books in it. onCreate takes the order bean from the
 * "bean" serializable extra. initVars writes the order's times, location, count and value into the
 * header. initComponent sets up a vertical, divided list and the refresh callbacks. loadData asks
 * XHttpUtils.HistoryDetails for the books in that order by its id. Results refill mData, the list
 * HistoryDetailsAdapter renders, and tapping a row opens BookDetailActivity with that book's QR
 * code.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.inteface.OnItemClickListener;
import com.zalvador.R;
import com.zalvador.adapter.HistoryDetailsAdapter;
import com.zalvador.bean.HistoryDetailsInfo;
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

@ContentView(R.layout.activity_borrow_history)
public class BorrowHistoryActivity extends BaseActivity {
    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;
    @ViewInject(R.id.tv_info)
    private TextView tv_info;
    @ViewInject(R.id.tv_time_start)
    private TextView tv_time_start;
    @ViewInject(R.id.tv_time_end)
    private TextView tv_time_end;
    @ViewInject(R.id.tv_local)
    private TextView tv_local;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never reassigned. Reassigning it would leave the adapter drawing the old list.
     */
    private List<HistoryDetailsInfo> mData = new ArrayList<>();
    private HistoryDetailsAdapter mAdapter;
    private History_Borrow_Result.DataBean.ListBean mHistoryInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both initVars and LoadHistory dereference this bean, so callers must always pass "bean".
        mHistoryInfo = (History_Borrow_Result.DataBean.ListBean)getIntent().getSerializableExtra("bean");
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {
        tv_time_start.setText("借阅时间：" + mHistoryInfo.getCreateTime());
        tv_time_end.setText("归还时间：" + mHistoryInfo.getEndTime());
        tv_local.setText("借阅地址：" + mHistoryInfo.getSchoolLocation());
        // For example, a count of 3 and a value of 45.5 give the text "借阅3本   价值45.5元".
        tv_info.setText("借阅" + mHistoryInfo.getBookCount() + "本   价值" + mHistoryInfo.getBookMoneyCount() + "元");
    }

    @Override
    public void initComponent() {
        btn_left.setOnClickListener(v -> finish());
        titleName.setText("借阅历史");
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_view.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The whole order arrives in one request, so load-more ends at once and marks that
                // there is no more data.
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.setNoMoreData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh sends the request again, but finishRefresh runs right away rather than
                // when the reply arrives.
                loadData();
                mSmartRefreshLayout.finishRefresh();
            }
        });

        mAdapter = new HistoryDetailsAdapter(getContext(), mData);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 跳转至图书详情页
                HistoryDetailsInfo infoBean = mData.get(position);
                // The QR code is passed under the "bookCode" key, which BookDetailActivity must
                // read.
                String code = infoBean.getBookQRcode();
                Intent intent = new Intent(BorrowHistoryActivity.this, BookDetailActivity.class);
                intent.putExtra("bookCode", code);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        LoadHistory();
    }

    private void LoadHistory() {
        XHttpUtils.getInstance().HistoryDetails(mHistoryInfo.getOrderId(),new CommonBack() {
            @Override
            public void onResult(Error e, Object result) {
                // Rows are replaced only when the call returns without error and with a non-empty
                // list. An empty list keeps the old rows and marks no more data. After an error
                // the old rows stay. notifyDataSetChanged runs in every case.
                if(e == null && result != null){
                    List<HistoryDetailsInfo> data = (List<HistoryDetailsInfo>)result;
                    if (data.size() > 0) {
                        mData.clear();
                        mData.addAll(data);
                    } else {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

}
