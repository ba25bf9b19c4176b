/*
 * Shows the user's borrowing status: books currently borrowed, a pending book order, a QR code
 * with borrowing totals, and a help phone line. loadData fires four independent requests, and each
 * callback fills its own views. The two list callbacks also call isShowLayout, which uses both
 * lists to decide which sections and whether the empty view appear. Reloads come from view
 * creation, onResume, becoming the visible page, pull-to-refresh, borrow or give-back success
 * events on EventBus, and a system broadcast whose action is the TabBorrowOrderAdapter class name.
 */
package com.zalvador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.fragment.BaseFragment;
import com.base.inteface.SimpleInterface;
import com.blankj.utilcode.util.StringUtils;
import com.zalvador.R;
import com.zalvador.adapter.BorrowAdapter;
import com.zalvador.adapter.BorrowHistoryAdapter;
import com.zalvador.adapter.TabBorrowOrderAdapter;
import com.zalvador.bean.BorrowTopInfo;
import com.zalvador.bean.HelpInfo;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.BookOrderInfo;
import com.zalvador.http.model.Borrow_Result;
import com.zalvador.http.model.History_Borrow_Result;
import com.zalvador.util.BusinessUtil;
import com.zalvador.util.CallUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxfeature.tool.RxQRCode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tab_borrow)
public class TabBorrowFragment extends BaseFragment implements SimpleInterface {
    private View containerLayout;
    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;
    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout mSmartRefreshLayout;
    @ViewInject(R.id.recycler_view_order)
    private RecyclerView recycler_view_order;
    @ViewInject(R.id.recycler_view_count)
    private RecyclerView recycler_view_count;
    @ViewInject(R.id.tv_breakage)
    private TextView tv_breakage;
    @ViewInject(R.id.bt_borrow)
    private ImageButton bt_borrow;
    @ViewInject(R.id.iv_qrcode)
    private ImageView iv_qrcode;
    @ViewInject(R.id.tv_count_price)
    private TextView tv_count_price;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_qrcode)
    private TextView tv_qrcode;
    @ViewInject(R.id.tv_borrow_price)
    private TextView tv_borrow_price;
    @ViewInject(R.id.tv_borrow_total)
    private TextView tv_borrow_total;
    @ViewInject(R.id.ll_countborrow)
    private LinearLayout ll_countborrow;
    @ViewInject(R.id.ll_order)
    private LinearLayout ll_order;
    @ViewInject(R.id.rl_empty)
    private LinearLayout rl_empty;
    @ViewInject(R.id.recyclerHistory)
    private RecyclerView recyclerHistory;
    @ViewInject(R.id.lineHistory)
    LinearLayout lineHistory;
    @ViewInject(R.id.tv_call)
    private TextView tv_call;

    private BorrowAdapter mCountAdapter;
    private TabBorrowOrderAdapter mOrderAdapter;
    /**
     * Holds the last non-null borrow-list response, kept whole so the breakage button can pass it
     * to BreakageActivity; it is null until one arrives.
     */
    private Borrow_Result borrow_result;

    private BorrowHistoryAdapter borrowHistoryAdapter;
    private History_Borrow_Result resultHistory;
    private List<History_Borrow_Result.DataBean.ListBean> listHistory = new ArrayList<>();
    /**
     * Holds at most one entry, the order data from the latest GetBookOrder response, so
     * isShowLayout sees it as either empty or filled.
     */
    private List<BookOrderInfo.DataBean> mOrderList = new ArrayList<>();
    private List<Borrow_Result.DataBean.BookListBean> countBorrowList = new ArrayList<>();

    private int mPage = 1, mRows = 10;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        containerLayout = super.onCreateView(inflater, container, savedInstanceState);
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        initVars();
        initComponent();
        loadData();
        // The receiver is registered on the activity here and removed in onDestroy; any broadcast
        // with this action triggers a full reload.
        getActivity().registerReceiver(receiver, new IntentFilter("com.zalvador.adapter.TabBorrowOrderAdapter"));
        return containerLayout;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Runs on the main thread, so the reload starts from there. Only borrow and give-back success
     * events trigger it; other message types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastMsg(BroadCastMsg event) {
        if (event.msgType == EventType.broadcast_borrow_success || event.msgType == EventType.broadcast_giveback_success) {
            loadData();
        }
    }


    @Override
    public void initVars() {
        bt_borrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a broadcast_book event with no payload, the type that TabBookFragment's
                // eventInfo handles.
                EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_book, null));
            }
        });

    }

    @Override
    public void initComponent() {
        recycler_view_order.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mOrderAdapter = new TabBorrowOrderAdapter(getContext(), mOrderList);
        recycler_view_order.setNestedScrollingEnabled(false);
        recycler_view_order.setAdapter(mOrderAdapter);
        // Passes the latest borrow-list response as the "bean" extra, or null if none has arrived
        // yet.
        tv_breakage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BreakageActivity.class);
                intent.putExtra("bean", borrow_result);
                startActivity(intent);
            }
        });

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                mSmartRefreshLayout.finishLoadMore();
            }

            // Resets the page and starts all four requests, then closes the spinner straight away
            // without waiting for their callbacks.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                loadData();
                mSmartRefreshLayout.finishRefresh();

            }
        });
        recycler_view_count.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCountAdapter = new BorrowAdapter(getActivity(), countBorrowList);
        recycler_view_count.setAdapter(mCountAdapter);

    }

    @Override
    public void loadData() {
        // The four requests are independent and may answer in any order; each callback updates
        // only its own views.
        countBorrowBookList();
        LoadOrder();
        loadQrcode();
        loadCall();
    }

    /**
     * On a code-1 answer, shows the help text, appending the service number when it is non-empty,
     * and makes a tap on the text call that number through CallUtils. A null result or any other
     * code leaves the text as it was.
     */
    private void loadCall() {
        XHttpUtils.getInstance().getHelp(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result == null) return;
                HelpInfo helpInfo = (HelpInfo) result;
                if (helpInfo.getCode() == 1) {
                    final String manpowerService = helpInfo.getData().getManpowerService();
                    if (StringUtils.isEmpty(manpowerService)) {
                        tv_call.setText("或请联系客服。");
                    } else {
                        tv_call.setText("或请联系客服：" + manpowerService + "。");
                    }
                    tv_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CallUtils.callPhone(getContext(), manpowerService);
                        }
                    });
                }
            }
        });
    }

    /**
     * On a code-1 answer with data, draws the user's QR code into iv_qrcode and shows the code as
     * an ID line, plus the total borrowed value and count. Otherwise the previous values stay.
     */
    private void loadQrcode() {
        XHttpUtils.getInstance().GetBorrowTop(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result == null) return;
                BorrowTopInfo borrowTopInfo = (BorrowTopInfo) result;
                if (borrowTopInfo.getCode() == 1 && borrowTopInfo.getData() != null) {
                    BorrowTopInfo.DataBean bean = borrowTopInfo.getData();
                    RxQRCode.createQRCode(bean.getUserQRCode(), iv_qrcode);
                    tv_qrcode.setText("ID:" + bean.getUserQRCode());
                    tv_borrow_price.setText("借阅总价值:" + bean.getBookMoneyCount()+"元");
                    tv_borrow_total.setText("借阅总次数:" + bean.getBorrowBookCount());
                }
            }
        });
    }

    /**
     * Each time this page becomes visible it reloads, in addition to the reload in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }

    /**
     * Clears the order list before checking the result, so a failed or null response hides the
     * order section rather than keeping old data. An entry is added only when the data and its
     * book list are both present.
     */
    private void LoadOrder() {
        XHttpUtils.getInstance().GetBookOrder(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                mOrderList.clear();
                BookOrderInfo info = (BookOrderInfo) result;
                if (info != null && info.getCode() == 1) {
                    BookOrderInfo.DataBean dataBean = info.getData();
                    if (dataBean != null && dataBean.getBookList() != null) {
                        mOrderList.add(dataBean);
                    }
                }
                mOrderAdapter.notifyDataSetChanged();
                isShowLayout();
            }
        });

    }


    /**
     * Unlike LoadOrder, this clears the list only on a non-null, code-1 answer, so a failed
     * request keeps the previous books on screen. The summary line shows the book count and total
     * value, and the return location comes from the same data.
     */
    private void countBorrowBookList() {
        XHttpUtils.getInstance().BorrowList(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result != null) {
                    // Stored even when the code is not 1, so the breakage screen may receive a
                    // response that was never applied to the list.
                    borrow_result = (Borrow_Result) result;
                    if (borrow_result.getCode() == 1) {
                        countBorrowList.clear();
                        if (borrow_result.getData() != null) {
                            List<Borrow_Result.DataBean.BookListBean> list = borrow_result.getData().getBookList();
                            if (list != null && list.size() > 0) {
                                countBorrowList.addAll(list);
                            }
                            tv_count_price.setText("(共" + borrow_result.getData().getBookCount() + "本价值" + borrow_result.getData().getBookMoneyCount() + "元）");
                            tv_address.setText("还书位置：" + borrow_result.getData().getReturnBook());
                        }
                        mCountAdapter.notifyDataSetChanged();
                        isShowLayout();
                    }
                }
            }
        });
    }

    /**
     * Each section shows only when its list has items, and the empty view shows only when both
     * lists are empty. For example, two borrowed books and no order shows the borrowed section and
     * hides both the order section and the empty view. Both list callbacks call this, so whichever
     * finishes last sets the final state.
     */
    private void isShowLayout() {
        if (countBorrowList.size() > 0) {
            ll_countborrow.setVisibility(View.VISIBLE);
        } else {
            ll_countborrow.setVisibility(View.GONE);
        }
        if (mOrderList.size() > 0) {
            ll_order.setVisibility(View.VISIBLE);
        } else {
            ll_order.setVisibility(View.GONE);
        }
        if (countBorrowList.size() > 0 || mOrderList.size() > 0) {
            rl_empty.setVisibility(View.GONE);
        } else {
            rl_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
