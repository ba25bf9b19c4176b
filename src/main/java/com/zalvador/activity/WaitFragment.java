/*
 * Shows the user's pending borrow order and a personal QR code, and sends scanned QR text to a
 * book, card, cabinet or school-binding action. loadData fires two separate requests: one refills
 * mOrderList and switches the empty view, the other draws the returned code as a QR image with an
 * ID label. It runs on every resume, on EventBus messages 38 and 39, and whenever a system
 * broadcast with the adapter's class-name action arrives. The user's cabinet type picks whether
 * the scan button (iv_new) or the older panel (rl_old) is shown, and message 102 applies that
 * choice again.
 */
package com.zalvador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.fragment.BaseFragment;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;
import com.cyritra.log.CrashHandler;
import com.zalvador.R;
import com.zalvador.adapter.TabBorrowOrderAdapter;
import com.zalvador.app.DataManager;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.UserInfo;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.BookOrderInfo;
import com.zalvador.http.model.MyCodeInfo;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxfeature.activity.ActivityScanerCode;
import com.vondear.rxfeature.module.scaner.OnRxScanerListener;
import com.vondear.rxfeature.tool.RxQRCode;
import com.vondear.rxtool.RxActivityTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 未到取
 */

@ContentView(R.layout.fragment_wait)
public class WaitFragment extends BaseFragment {

    @ViewInject(R.id.recycler_view_order)
    private RecyclerView recycler_view_order;
    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout mSmartRefreshLayout;
    @ViewInject(R.id.bt_borrow)
    private Button bt_borrow;
    @ViewInject(R.id.iv_new)
    private ImageView iv_new;
    @ViewInject(R.id.rl_old)
    private RelativeLayout rl_old;
    @ViewInject(R.id.iv_code)
    private ImageView iv_code;
    @ViewInject(R.id.tv_id)
    private TextView tv_id;
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;

    /**
     * Holds at most one entry, because loadData clears it and then adds only the single DataBean
     * from the response. The adapter is built on this same list object, so changing it and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    private List<BookOrderInfo.DataBean> mOrderList = new ArrayList<>();
    private TabBorrowOrderAdapter mOrderAdapter;
    /**
     * Set back to 1 on pull-to-refresh and raised by one on load-more.
     */
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call must come first, since initView touches the views it binds.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        // Any broadcast whose action equals this string makes receiver call loadData. The receiver
        // is a field set up when the fragment is built, so it already exists here.
        getActivity().registerReceiver(receiver, new IntentFilter("com.zalvador.adapter.TabBorrowOrderAdapter"));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that was registered in onCreateView.
        getContext().unregisterReceiver(receiver);
    }

    private void initView() {
        iv_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on the scanner class before the activity is launched, so its
                // result reaches mScanerListener.
                ActivityScanerCode.setScanerListener(mScanerListener);
                RxActivityTool.skipActivity(getContext(), ActivityScanerCode.class);
            }
        });
        //我要借书订单列表
        bt_borrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a broadcast_book event over EventBus and does nothing else here.
                EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_book, null));
            }
        });
        //根据柜子类型显示新旧入口
        UserInfo.DataBean mUserInfo = DataManager.getInstance().getUserBean();
        // With no stored user, neither visibility is set and both views keep their layout state.
        // Cabinet type 1 shows the scan button, and any other value shows the old panel.
        if (mUserInfo != null) {
            if (mUserInfo.getUserSchoolCabinetType() == 1) {
                iv_new.setVisibility(View.VISIBLE);
                rl_old.setVisibility(View.GONE);
            } else {
                rl_old.setVisibility(View.VISIBLE);
                iv_new.setVisibility(View.GONE);
            }
        }
        recycler_view_order.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mOrderAdapter = new TabBorrowOrderAdapter(getContext(), mOrderList);
        recycler_view_order.setNestedScrollingEnabled(false);
        recycler_view_order.setAdapter(mOrderAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // This only raises the counter and closes the load-more indicator; it sends no
                // request.
                mPage++;
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh runs as soon as loadData returns, not from its callbacks, so the
                // indicator closes before the responses arrive.
                mPage = 1;
                loadData();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which includes the first time the fragment is shown after
        // onCreateView.
        loadData();
    }

    /**
     * ThreadMode.MAIN keeps the view changes on the UI thread. Types 38 and 39 reload both
     * requests, 102 repeats the cabinet-type check from initView, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastMsg(BroadCastMsg msg) {
        switch (msg.msgType) {
            case 38:
            case 39:
                loadData();
                break;
            case 102:
                UserInfo.DataBean mUserInfo = DataManager.getInstance().getUserBean();
                if (mUserInfo != null) {
                    if (mUserInfo.getUserSchoolCabinetType() == 1) {
                        iv_new.setVisibility(View.VISIBLE);
                        rl_old.setVisibility(View.GONE);
                    } else {
                        rl_old.setVisibility(View.VISIBLE);
                        iv_new.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * 扫码回调
     */
    OnRxScanerListener mScanerListener = new OnRxScanerListener() {
        @Override
        public void onSuccess(String type, Result result) {
            try {
                // The scanner screen is closed before any branch starts a new activity or request.
                ActivityUtils.finishActivity(ActivityScanerCode.class);
                String retId = result.getText();
                if (retId.length() == 10 || retId.length() == 12) {
                    //扫的是二维码编码
                    Intent intent = new Intent(getContext(), BookDetailActivity.class);
                    intent.putExtra("bookCode", retId);
                    startActivity(intent);
                } else if (retId.contains("rfid")) {
                    String rfid = Uri.parse(retId).getQueryParameter("rfid");
                    Intent intent = new Intent(getContext(), BookDetailActivity.class);
                    intent.putExtra("bookCode", rfid);
                    startActivity(intent);
                } else if (retId.contains("cardNum")) {
                    String cardNum = Uri.parse(retId).getQueryParameter("cardNum");
                    Intent intent = new Intent(getContext(), BorrowCardActivity.class);
                    intent.putExtra("code", cardNum);
                    startActivity(intent);
                } else if (retId.contains("macId")) {
                    String macId = Uri.parse(retId).getQueryParameter("macId");
                    XHttpUtils.getInstance().getSaoZK(macId, new CommonBack() {
                        @Override
                        public void onResult(Error error, Object obj) {
                            // A null response is ignored silently; otherwise only the server
                            // message is shown as a toast.
                            if (obj == null) return;
                            CodeInfo info = (CodeInfo) obj;
                            ToastUtils.showShort(info.getMessage());
                        }

                    });
                } else if (retId.contains("schoolId")) {//扫学校邀请码
                    // The dialog is offered only when no invitation code is stored locally;
                    // otherwise the user sees the "already bound" toast.
                    if (StringUtils.isEmpty(DataManager.getInstance().localUserInfo.invitationCode)) {
                        String schoolId = Uri.parse(retId).getQueryParameter("schoolId");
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
                                        // The first argument is an empty string and the scanned
                                        // schoolId is the second. A result code of 1 also sends
                                        // broadcast_recent_fresh before the message is shown.
                                        XHttpUtils.getInstance().InviteCode("", schoolId, new CommonBack() {
                                            @Override
                                            public void onResult(Error error, Object obj) {
                                                if (obj == null) return;
                                                CodeInfo info = (CodeInfo) obj;
                                                if (info.getCode() == 1) {
                                                    EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_recent_fresh, null));
                                                }
                                                ToastUtils.showShort(info.getMessage());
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
                // Any failure here is recorded and the scan ends without any message to the user.
                CrashHandler.getInstance().RecordException(e);
            }
        }

        @Override
        public void onFail(String type, String message) {

        }
    };


    /**
     * The two requests do not depend on each other, and their callbacks may finish in either
     * order.
     */
    private void loadData() {
        XHttpUtils.getInstance().GetBookOrder(new CommonBack() {
            @Override
            public void onResult(Error error, Object obj) {
                // The list is cleared before the response is checked, so a null response or a code
                // other than 1 shows the empty view.
                mOrderList.clear();
                BookOrderInfo info = (BookOrderInfo) obj;
                if (info != null && info.getCode() == 1) {
                    BookOrderInfo.DataBean mInfo = info.getData();
                    if (mInfo != null && mInfo.getBookList() != null) {
                        // The whole DataBean becomes one row; its book list is not split into
                        // separate rows.
                        mOrderList.add(mInfo);
                    }
                }
                if (mOrderList.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                mOrderAdapter.notifyDataSetChanged();
            }
        });
        XHttpUtils.getInstance().GetMyCode(new CommonBack() {
            @Override
            public void onResult(Error error, Object obj) {
                if (obj != null) {
                    String code = ((MyCodeInfo) obj).getData().getData();
                    RxQRCode.createQRCode(code, iv_code);
                    tv_id.setText("ID:" + code);
                } else {
                    // Strips the exception prefix from the message, so "java.lang.Error:Timeout"
                    // becomes "Timeout".
                    String busError = error.getMessage().replace("java.lang.Error:", "");
                    ToastUtils.showShort(busError);
                }
            }
        });
    }

    /**
     * 收到订单列表的广播后刷新数据
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };
}
