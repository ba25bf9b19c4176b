/*
 * Shows the user's current borrowing: a horizontal list of books on loan, the total count and
 * value, the borrow time and the return location, plus an empty panel when no books are listed.
 * loadData fetches the borrow list, refills the shared countBorrowList that the adapter renders,
 * and updates the text views. It runs from onResume, from pull-to-refresh, from a system broadcast
 * registered in onCreateView, and from EventBus messages of type 38 or 39. loadCall fetches a
 * service phone number once per view creation and makes a tap on it dial that number. The last
 * borrow response is kept so the breakage screen can be opened with it.
 */
package com.zalvador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.fragment.BaseFragment;
import com.blankj.utilcode.util.StringUtils;
import com.zalvador.R;
import com.zalvador.adapter.BorrowAdapter;
import com.zalvador.bean.HelpInfo;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.Borrow_Result;
import com.zalvador.util.CallUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_current)
public class CurrentFragment extends BaseFragment {
    @ViewInject(R.id.recycler_view_count)
    private RecyclerView recycler_view_count;
    @ViewInject(R.id.tv_count_price)
    private TextView tv_count_price;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout mSmartRefreshLayout;
    private BorrowAdapter mCountAdapter;
    /**
     * The adapter is given this list by reference, so loadData must clear and refill this same
     * instance rather than replace it, then notify the adapter.
     */
    private List<Borrow_Result.DataBean.BookListBean> countBorrowList = new ArrayList<>();
    @ViewInject(R.id.bt_borrow)
    private Button bt_borrow;

    @ViewInject(R.id.tv_breakage)
    private TextView tv_breakage;
    /**
     * The value handed to the breakage screen; it stays null until the first loadData callback
     * delivers a result.
     */
    private Borrow_Result borrow_result;

    @ViewInject(R.id.tv_call)
    private TextView tv_call;

    @ViewInject(R.id.ll_books)
    private LinearLayout ll_books;
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView dereferences the injected views, so it has to follow super.onCreateView, which
        // returns the inflated view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        // Any broadcast with this action reloads the borrow list; the receiver is unregistered in
        // onDestroy through the fragment's context.
        getActivity().registerReceiver(receiver, new IntentFilter("com.zalvador.adapter.TabBorrowOrderAdapter"));
        loadCall();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
    }

    /**
     * Ignores the intent contents and simply fetches the borrow list again.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so returning from BreakageActivity or any other
        // screen shows fresh data.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastMsg(BroadCastMsg bcm) {
        // Only message types 38 and 39 trigger a reload; every other type falls through the switch
        // with no effect.
        switch (bcm.msgType) {
            case 38:
            case 39:
                loadData();
                break;
        }
    }

    private void initView() {
        tv_breakage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BreakageActivity.class);
                intent.putExtra("bean", borrow_result);
                startActivity(intent);
            }
        });
        bt_borrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Borrowing is not done here; a broadcast_book event with no payload is posted for
                // another subscriber to act on.
                EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_book,null));
            }
        });
        // Horizontal layout, so the borrowed books scroll sideways in a single row.
        recycler_view_count.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCountAdapter = new BorrowAdapter(getActivity(), countBorrowList);
        recycler_view_count.setAdapter(mCountAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // There is no paging, so load-more is closed at once.
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
                // finishRefresh runs right after loadData starts the request, so the spinner
                // closes without waiting for the response.
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }
    private void loadCall() {
        XHttpUtils.getInstance().getHelp(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                // A null result ends here silently, leaving tv_call empty and without a click
                // handler.
                if (result == null) return;
                HelpInfo helpInfo = (HelpInfo) result;
                if (helpInfo.getCode() == 1) {
                    final String manpowerService = helpInfo.getData().getManpowerService();//客服/人工服务
                    // A non-empty number gets a full-width period appended for display, e.g.
                    // 400123 shows as 400123。 while the dialed value keeps no suffix.
                    if(StringUtils.isEmpty(manpowerService)){
                        tv_call.setText("");
                    }else{
                        tv_call.setText(manpowerService+"。");
                    }
                    tv_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials the raw service value, which may be empty when the text was
                            // cleared above.
                            CallUtils.callPhone(getContext(),manpowerService);
                        }
                    });
                }
            }
        });
    }
    private void loadData() {
        XHttpUtils.getInstance().BorrowList(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                // A null result leaves the whole screen unchanged, including the empty panel.
                if (result != null) {
                    borrow_result = (Borrow_Result) result;
                    if (borrow_result.getCode() == 1) {
                        // The list is cleared only on code 1, so any other code keeps the previous
                        // entries, and the emptiness check below uses those.
                        countBorrowList.clear();
                        if (borrow_result.getData() != null) {
                            List<Borrow_Result.DataBean.BookListBean> bookList = borrow_result.getData().getBookList();//正在借阅的
                            if (bookList != null && bookList.size() > 0) {
                                countBorrowList.addAll(bookList);
                            }
                            // e.g. a book count of 3 and a money total of 45.5 read as 借阅3本
                            // 价值45.5元.
                            tv_count_price.setText("借阅" + borrow_result.getData().getBookCount() + "本 价值" + borrow_result.getData().getBookMoneyCount() + "元");
                            tv_time.setText("借阅时间：" + borrow_result.getData().getCreaTime());
                            tv_address.setText("还书位置：" + borrow_result.getData().getReturnBook());
                        }
                        // Also runs when getData() is null, which then shows the list just
                        // cleared.
                        mCountAdapter.notifyDataSetChanged();
                    }

                    // Checked on every non-null result, so the empty panel follows whatever the
                    // list holds after this callback.
                    if (countBorrowList.size() <= 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
