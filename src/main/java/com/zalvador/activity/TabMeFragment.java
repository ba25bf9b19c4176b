/*
 * Drives the profile tab: it binds clicks on the injected views to screens, dialogs and the
 * scanner, and fills those views from server calls. loadData runs on every resume, on
 * pull-to-refresh and on a broadcast_recent_fresh event, and it starts getUserInfo and getTop.
 * getUserInfo also fetches the help phone and runs again when the tab becomes visible. The user
 * details are written into DataManager, which the code button later reads to choose between the
 * scanner and the QR page, and the help phone is kept in Constant.HelpPhone for the call row. Scan
 * results come back through mScanerListener, which routes them by length or by query key.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalvador.app.Constant;
import com.zalvador.app.DataManager;
import com.zalvador.bean.BorrowTopInfo;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.HelpInfo;
import com.zalvador.bean.UserInfo;
import com.zalvador.dialog.SignDialog;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.util.BusinessUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vondear.rxfeature.activity.ActivityScanerCode;
import com.vondear.rxfeature.module.scaner.OnRxScanerListener;
import com.vondear.rxtool.RxActivityTool;

import glide.GlideDisplayUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的 tab fragment
 */
@ContentView(R.layout.fragment_tab_me)
public class TabMeFragment extends BaseFragment implements SimpleInterface {



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the root view from super.onCreateView, so onCreateView can return it after the wiring
     * is done.
     */
    private View containerLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The @ViewInject fields are read right after this call (fake_status_bar first, then all
        // click targets), so the bar sizing and initComponent must stay after it.
        containerLayout = super.onCreateView(inflater, container, savedInstanceState);
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        this.initVars();
        this.initComponent();
        return containerLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user and borrow summary each time the tab resumes, so changes made on the
        // pages it opens show up without a manual refresh.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastMsg(BroadCastMsg msg) {
        // Only broadcast_recent_fresh triggers a reload, and other message types are ignored. The
        // same type is posted after a successful school binding in mScanerListener.
        if (msg.msgType == EventType.broadcast_recent_fresh) {
            loadData();
        }
    }

    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;
    @ViewInject(R.id.iv_sign)
    private ImageView iv_sign;
    @ViewInject(R.id.rl_head)
    private RelativeLayout rl_head;
    @ViewInject(R.id.ll_baby)
    private LinearLayout ll_baby;
    @ViewInject(R.id.ll_member)
    private LinearLayout ll_member;
    @ViewInject(R.id.ll_deposit)
    private LinearLayout ll_deposit;
    @ViewInject(R.id.ll_breakage)
    private LinearLayout ll_breakage;
    @ViewInject(R.id.ll_read_first)
    private LinearLayout ll_read_first;
    @ViewInject(R.id.ll_message)
    private LinearLayout ll_message;
    @ViewInject(R.id.ll_fwxy)
    private LinearLayout ll_fwxy;
    @ViewInject(R.id.ll_yszc)
    private LinearLayout ll_yszc;
    @ViewInject(R.id.ll_call)
    private LinearLayout ll_call;
    @ViewInject(R.id.ll_about)
    private LinearLayout ll_about;
    @ViewInject(R.id.iv_vip)
    private ImageView iv_vip;
    @ViewInject(R.id.ll_recent)
    private TextView ll_recent;
    @ViewInject(R.id.ll_collect)
    private TextView ll_collect;
    @ViewInject(R.id.ll_setting)
    private LinearLayout ll_setting;
    @ViewInject(R.id.ll_card)
    private LinearLayout ll_card;
    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.iv_code)
    private ImageView iv_code;
    @ViewInject(R.id.tv_username)
    private TextView tv_username;
    @ViewInject(R.id.tv_time_end)
    private TextView tv_time_end;
    @ViewInject(R.id.tv_deposit)
    private TextView tv_deposit;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_day)
    private TextView tv_day;
    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout mSmartRefreshLayout;
    @ViewInject(R.id.tv_xiumian)
    private TextView tv_xiumian;


    @ViewInject(R.id.rl_baogao)
    private RelativeLayout rl_baogao;
    @ViewInject(R.id.tv_daka)
    private TextView tv_daka;
    @ViewInject(R.id.tv_chengjiu)
    private TextView tv_chengjiu;
    /**
     * ACTION_DIAL only opens the dialer with the number filled in after the tel: scheme; the user
     * still places the call.
     */
    public void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }
    @Override
    public void initComponent() {

        // These three entries have no screen yet and only show a short toast.
        tv_chengjiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("暂未开通，敬请期待");
            }
        });
        tv_daka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("暂未开通，敬请期待");
            }
        });
        rl_baogao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("暂未开通，敬请期待");
            }
        });
        ll_breakage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), WorkOrderActivity.class));
            }
        });
        ll_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), DepositActivity.class));
            }
        });
        // WebViewActivity reads the page from the url extra and its header from the title extra;
        // the privacy and reading-notes rows use the same pair.
        ll_fwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://www.company.example/service");
                intent.putExtra("title", "服务协议");
                startActivity(intent);
            }
        });
        ll_yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://www.company.example/privacy");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
        // Reads Constant.HelpPhone at click time, so it dials whatever the latest getHelp response
        // stored. getHelp hides this row when that value is empty.
        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(Constant.HelpPhone);
            }
        });




        ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), BorrowCardActivity.class));
            }
        });
        // Cabinet type 1 opens the scanner, and any other type opens the user's own QR code page;
        // the icon set in getUserInfo follows the same test. The type comes from the user bean
        // that getUserInfo stores in DataManager.
        iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DataManager.getInstance().getUserBean().getUserSchoolCabinetType()==1)
                {
                    // The listener is set through a static setter before the scanner starts,
                    // because results are delivered to mScanerListener rather than returned to
                    // this fragment.
                    ActivityScanerCode.setScanerListener(mScanerListener);
                    RxActivityTool.skipActivity(getContext(), ActivityScanerCode.class);
                }else{
                    startActivity(new Intent(getContext(), MyQrcodeActivity.class));
                }
            }
        });

        iv_sign.setOnClickListener(view -> {
            SignDialog signDialog = new SignDialog(getActivity());
            signDialog.show();
        });
        rl_head.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
        });
        ll_member.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), VIPActivity.class));
        });
        ll_read_first.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // Constant.serverUrl is applied to the fixed address before it is passed as the url
            // extra.
            intent.putExtra("url", Constant.serverUrl("http://203.0.113.10:8080/yueya-3-app/explain/"));
            intent.putExtra("title", "借阅须知");
            startActivity(intent);
        });
        ll_message.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), NewsActivity.class));

        });
        ll_about.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        });
        ll_baby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), BabyActivity.class));
            }
        });
        ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), CollectActivity.class));
            }
        });
        ll_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), BrowseActivity.class));
            }
        });
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });

        // The tab is a single page, so only pull-to-refresh is enabled.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
                // finishRefresh is called right after the requests are started, so the indicator
                // closes without waiting for the responses. The responses update the views when
                // they arrive.
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void loadData() {
        // The two requests are independent and may complete in either order.
        getUserInfo();//获取并显示用户信息
        getTop();
    }


    /**
     * Fills the borrow summary: the total value with its unit text, the number of books borrowed
     * and the VIP duration. A null result returns early, and a code other than 1 leaves the
     * previous values on screen.
     */
    private void getTop() {
        XHttpUtils.getInstance().GetBorrowTop(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result == null) return;
                BorrowTopInfo borrowTopInfo = (BorrowTopInfo) result;
                if (borrowTopInfo.getCode() == 1) {
                    BorrowTopInfo.DataBean dataBean = borrowTopInfo.getData();
                    tv_price.setText("借阅总价值:" + dataBean.getBookMoneyCount() + "元");
                    // The empty-string prefix turns the values into text whatever their type, so
                    // setText takes a CharSequence and never treats a number as a resource id.
                    tv_count.setText("" + dataBean.getUserborrowBookNum());
                    tv_day.setText("" + dataBean.getVipLongTime());
                }
            }
        });
    }
    @Override
    public void initVars() {

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible reloads user info; getTop is not rerun here.
        if (isVisibleToUser) {
            getUserInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 加载用户信息
     */
    public void getUserInfo() {
        // On success, the DataManager update, LoadUserInfo and the broadcast_UserInfo event run
        // first, before any attachment check. The later label and icon updates sit behind isAdded
        // because getResources needs an attached fragment.
        XHttpUtils.getInstance().UserDetailInfo(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (error == null) {
                    UserInfo userInfo = (UserInfo) result;
                    UserInfo.DataBean userData = userInfo.getData();
                    if (userData != null) {
                        // The schoolId scan checks this invitationCode to decide whether a school
                        // is already bound; memberType is stored next to it.
                        DataManager.getInstance().localUserInfo.invitationCode = userData.getInvitationCode();
                        DataManager.getInstance().localUserInfo.memberType =  userData.getMemberType();
                        DataManager.getInstance().setUserBean(userData);
                        LoadUserInfo(userData);
                        EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_UserInfo, null));
                        if(isAdded()) {
                            //保证fragment在attach中，避免空指针
                            int isPay = userData.getIsCashPledge();
                            // Sets the deposit label from isPay. A value of 1 shows not paid only
                            // for member types 2, 3, 5 and 6, and blanks the label for other
                            // types; 2 shows paid and 3 shows refund in progress, both in grey.
                            // For example, isPay 1 with member type 4 gives an empty label. Any
                            // other isPay value leaves the label as it was.
                            if (isPay == 1) {
                                int memberType = userInfo.getData().getMemberType();
                                if (memberType == 2 || memberType == 3
                                        || memberType == 6 || memberType == 5) {
                                    tv_deposit.setText("未缴纳");
                                    tv_deposit.setTextColor(getResources().getColor(R.color.color_text8));
                                }else {
                                    tv_deposit.setText("");
                                }


                            } else if (isPay == 2) {
                                tv_deposit.setText("已缴纳");
                                tv_deposit.setTextColor(getResources().getColor(R.color.color_text_grey));
                            } else if (isPay == 3) {
                                tv_deposit.setText("押金退还中");
                                tv_deposit.setTextColor(getResources().getColor(R.color.color_text_grey));
                            }
                            // The icon matches the iv_code click rule: the scanning icon for
                            // cabinet type 1, the other icon otherwise.
                            if (userData.getUserSchoolCabinetType()==1) {
                                iv_code.setImageResource(R.drawable.saoyisao);
                            } else {
                                iv_code.setImageResource(R.drawable.ic_more);
                            }
                            // Uses the same member type set (2, 3, 5, 6) that LoadUserInfo uses to
                            // show the end date.
                            if (userData.getMemberType() == 2 ||userData.getMemberType() == 3 || userData.getMemberType() == 5 || userData.getMemberType() == 6) {
                                iv_vip.setVisibility(View.VISIBLE);
                            }else{
                                iv_vip.setVisibility(View.GONE);
                            }
                            // A userIsDelete value of 3 shows the tv_xiumian tag; every other
                            // value hides it.
                            if(userData.getUserIsDelete() == 3){
                                tv_xiumian.setVisibility(View.VISIBLE);
                            }else{
                                tv_xiumian.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });

        // Runs alongside the user detail request, and its result drives the call row whatever the
        // first response is.
        XHttpUtils.getInstance().getHelp(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result == null) return;
                HelpInfo helpInfo = (HelpInfo) result;
                if (helpInfo.getCode() == 1) {
                    // Stored in the shared Constant field so the ll_call click can read it later.
                    // An empty or null value hides the row; for example, a blank service number
                    // removes the call entry.
                    Constant.HelpPhone = helpInfo.getData().getManpowerService();
                    if(StringUtils.isEmpty(Constant.HelpPhone)){
                        ll_call.setVisibility(View.GONE);
                    }else{
                        ll_call.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }
    /**
     * Draws the head image and the name, truncated by getMaxLenStr with a limit of 12. The end
     * date, followed by the expiry text, is shown only for member types 2, 3, 5 and 6.
     */
    private void LoadUserInfo(UserInfo.DataBean userData) {
        GlideDisplayUtils.displayHead(iv_head, userData.getBabyPhotoUrl());
        tv_username.setText(BusinessUtil.getMaxLenStr(12, userData.getBabyName()));
        if (userData.getMemberType() == 2 ||userData.getMemberType() == 3   || userData.getMemberType() == 5 || userData.getMemberType() == 6) {
            tv_time_end.setVisibility(View.VISIBLE);
            tv_time_end.setText(BusinessUtil.formatNormalDate(userData.getEndTime())+" 到期");
        }else{
            tv_time_end.setVisibility(View.GONE);
        }

    }


    /**
     * Receives scanner results and closes the scanner activity first. A result of length 10 or 12
     * is used as a book code as it is. Otherwise the first of rfid, cardNum, macId and schoolId
     * found as a substring picks the branch, and the value is read as the query parameter of that
     * name. Text that matches none of these shows a no-such-book toast.
     */
    OnRxScanerListener mScanerListener = new OnRxScanerListener() {
        @Override
        public void onSuccess(String type, Result result) {
            try {
                ActivityUtils.finishActivity(ActivityScanerCode.class);
                String res = result.getText();
                // Example: a 12-character result goes to BookDetailActivity unchanged, while a
                // longer link with ?rfid=... goes there with only the parameter value.
                if (res.length() == 10 || res.length() == 12) {
                    Intent intent = new Intent(getContext(), BookDetailActivity.class);
                    intent.putExtra("bookCode", res);
                    TabMeFragment.this.startActivity(intent);
                } else {
                    // The order of the checks matters: text that contains both rfid and cardNum is
                    // treated as rfid.
                    if (res.contains("rfid")) {
                        Uri uri = Uri.parse(res);
                        String strcode = uri.getQueryParameter("rfid");
                        Intent intent = new Intent(getContext(), BookDetailActivity.class);
                        intent.putExtra("bookCode", strcode);
                        TabMeFragment.this.startActivity(intent);
                    } else if (res.contains("cardNum")) {
                        Uri uri = Uri.parse(res);
                        String strcode = uri.getQueryParameter("cardNum");
                        Intent intent = new Intent(getContext(), BorrowCardActivity.class);
                        intent.putExtra("code", strcode);
                        TabMeFragment.this.startActivity(intent);
                    } else if (res.contains("macId")) {
                        Uri uri = Uri.parse(res);
                        String strcode = uri.getQueryParameter("macId");
                        // Sends the machine id to the server and shows the server's message
                        // whatever code comes back.
                        XHttpUtils.getInstance().getSaoZK(strcode, new CommonBack() {
                            @Override
                            public void onResult(Error error, Object result) {
                                if (result == null) return;
                                CodeInfo codeInfo = (CodeInfo) result;
                                codeInfo.getCode();
                                ToastUtils.showShort(codeInfo.getMessage());
                            }
                        });
                    } else if (res.contains("schoolId")) {
                        // Binding is offered only while the stored invitation code is empty. Once
                        // getUserInfo stores a non-empty code, later school scans show the
                        // already-bound toast.
                        if(StringUtils.isEmpty(DataManager.getInstance().localUserInfo.invitationCode)){
                            Uri uri = Uri.parse(res);
                            String strcode = uri.getQueryParameter("schoolId");
                            new QMUIDialog.MessageDialogBuilder(getContext())
                                    .setTitle("绑定学校")
                                    .setMessage("是否绑定该学校，绑定后不可修改。")
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction(0, "确认", 2, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                            // The first argument is passed empty and the school id
                                            // second. On code 1, broadcast_recent_fresh is posted
                                            // so that loadData runs and fetches the new invitation
                                            // code. The server message is shown in both cases.
                                            XHttpUtils.getInstance().InviteCode("", strcode, new CommonBack() {
                                                @Override
                                                public void onResult(Error error, Object result) {
                                                    if (result == null) return;
                                                    CodeInfo codeInfo = (CodeInfo) result;
                                                    if (codeInfo.getCode() == 1) {
                                                        //success
                                                        EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_recent_fresh, null));
                                                    }
                                                    ToastUtils.showShort(codeInfo.getMessage());
                                                }
                                            });
                                        }
                                    })
                                    .create().show();

                        }else{
                            ToastUtils.showShort("已绑定学校");
                        }
                    } else {
                        ToastUtils.showShort("暂无该图书");
                    }
                }

            } catch (Exception e) {
                // Any exception while handling the result, such as from parsing or starting an
                // activity, is recorded through CrashHandler, and the scan ends without opening a
                // page.
                CrashHandler.getInstance().RecordException(e);
            }


        }

        @Override
        public void onFail(String type, String message) {

        }
    };

}
