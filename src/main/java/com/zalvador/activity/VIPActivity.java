/*
 * A membership screen that loads the user's profile and then the list of purchasable cards, shows
 * membership status and a price label for the selected card, and starts a WeChat payment for it.
 * Each onResume calls loadData, which on success calls loadCardInfo, so userBean is always set
 * before any card label is built. The pay button needs the agreement box ticked and a WeChat
 * install, then wePay asks the server for signed order fields and hands them to the WeChat SDK.
 * The payment outcome comes back as a BroadCastMsg event, and success reloads the profile.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.base.inteface.OnItemClickListener;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyritra.datetime.DateTimeUtil;
import com.zalvador.R;
import com.zalvador.adapter.VipAdapter;
import com.zalvador.bean.UserInfo;
import com.zalvador.bean.VipCardInfo;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.WePay_Model;
import com.zalvador.util.BusinessUtil;
import com.zalvador.util.ButtonUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import glide.GlideDisplayUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is set and the annotated views are injected from the ContentView and ViewInject
 * annotations, so the fields below are bound by the time onCreate continues after super.onCreate.
 */
@ContentView(R.layout.activity_member_info)
public class VIPActivity extends BaseActivity {
    @ViewInject(R.id.top_bar)
    private View top_bar;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;
    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.rl_vip)
    private RelativeLayout rl_vip;
    @ViewInject(R.id.ll_yj)
    private LinearLayout ll_yj;
    @ViewInject(R.id.ll_user)
    private LinearLayout ll_user;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.btn_pay)
    private Button btn_pay;
    @ViewInject(R.id.check_box)
    private CheckBox check_box;
    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.iv_head2)
    private ImageView iv_head2;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_name2)
    private TextView tv_name2;
    @ViewInject(R.id.tv_yj)
    private TextView tv_yj;
    @ViewInject(R.id.tv_day)
    private TextView tv_day;
    @ViewInject(R.id.tv_start_end)
    private TextView tv_start_end;
    @ViewInject(R.id.tv_fwxy)
    private TextView tv_fwxy;


    private VipAdapter mAdapter;
    /**
     * The list object is shared with VipAdapter, so it is refilled in place with clear and addAll
     * rather than replaced, which keeps the adapter pointing at the same list.
     */
    private List<VipCardInfo.DataBean> cardlist=new ArrayList<>();
    /**
     * Mirrors the agreement check box and gates the pay button.
     */
    private boolean isCheck=false;
    /**
     * The card that wePay will buy: set to the first card after each load and replaced on each
     * item tap. It stays null until the list arrives.
     */
    private VipCardInfo.DataBean mSelectCard;
    /**
     * Created in initComponent, and the pay button reads it. Clicks can only come after that, so
     * it is never null when used.
     */
    private IWXAPI api;

    /**
     * Replaced on every successful profile load. The card label code and wePay both read its
     * deposit flag and member type.
     */
    private UserInfo.DataBean userBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        // After the status bar is made translucent, top_bar is sized to stand in for the bar's
        // height so the content does not slide under it.
        BusinessUtil.setFakeBarHeight(top_bar);
        BarUtils.setStatusBarLightMode(this,true);
        initVars();
        initComponent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the screen. Auto-repeat events with a repeat
        // count above zero go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initVars() {
        // Cards scroll in a single horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));

        mAdapter=new VipAdapter(getContext(),cardlist);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initComponent() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                VipCardInfo.DataBean bean=cardlist.get(position);
                mSelectCard=bean;
                // The pattern has no grouping and drops trailing zeros, keeping up to 11 decimals.
                // For example, a deposit of 99 plus a fee of 199.5 gives "298.5", and 100.0 gives
                // "100".
                DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
                String vipName="";
                // Maps vipId 1 to 5 to a card-name suffix for the button. Any other id leaves the
                // suffix empty.
                switch (bean.getVipId()){
                    case 1:
                        vipName="年卡";
                        break;
                    case 2:
                        vipName="半年卡";
                        break;
                    case 3:
                        vipName="季卡";
                        break;
                    case 4:
                        vipName="月卡";
                        break;
                    case 5:
                        vipName="体验卡";
                        break;
                }

                // An isCashPledge value of 1 means the deposit is still owed, so it is shown and
                // added to the price. Otherwise the deposit row shows the paid text and the price
                // is the card fee alone.
                if(userBean.getIsCashPledge()==1){
                    tv_yj.setText("¥ "+bean.getBookDeposit());
                    // Member types 2, 3, 5 and 6 count as current members and get the renewal
                    // wording. Every other type gets the purchase wording. The same test is used
                    // in loadData and loadCardInfo.
                    if(userBean.getMemberType()==2||userBean.getMemberType()==3||userBean.getMemberType()==5||userBean.getMemberType()==6){
                        btn_pay.setText("立即续费"+decimalFormat.format(bean.getBookDeposit()+bean.getMoneyCount())+"元"+vipName);
                    }else{
                        btn_pay.setText("立即购买"+decimalFormat.format(bean.getBookDeposit()+bean.getMoneyCount())+"元"+vipName);
                    }
                }else{
                    tv_yj.setText("已缴纳");
                    if(userBean.getMemberType()==2||userBean.getMemberType()==3||userBean.getMemberType()==5||userBean.getMemberType()==6){
                        btn_pay.setText("立即续费"+decimalFormat.format(bean.getMoneyCount())+"元"+vipName);
                    }else{
                        btn_pay.setText("立即购买"+decimalFormat.format(bean.getMoneyCount())+"元"+vipName);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        // Opens the service agreement in the in-app WebViewActivity, passing the page address and
        // title as extras.
        tv_fwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.vendor.example/service");
                intent.putExtra("title", "服务协议");
                startActivity(intent);
            }
        });
        btn_left.setOnClickListener(v->finish());
        titleName.setText("我的会员");
        titleName.setTextColor(getResources().getColor(R.color.white));
        btn_pay.setOnClickListener(v->{
            // Payment is refused until the agreement box is ticked, and isCheck is only updated by
            // the check box listener.
            if(!isCheck){
                ToastUtils.showShort("请先阅读并同意《绘本自助借阅服务协议》");
                return;
            }

            // The double-click guard keeps one tap from creating two orders. A second tap is
            // ignored silently.
            if(!ButtonUtils.isFastDoubleClick()){
                if(api.isWXAppInstalled()){
                    wePay();
                }else{
                    ToastUtils.showShort("请先下载微信客户端。");
                }
            }
        });
        check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck=isChecked;
            }
        });
        // The API object is created and registered with the app id before any pay click can reach
        // wePay.
        api = WXAPIFactory.createWXAPI(VIPActivity.this, null, false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Taps on the deposit row are consumed with no action.
        ll_yj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Reloading on every resume refreshes membership status and prices after returning from the
     * payment app or the agreement page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void loadData() {
        XHttpUtils.getInstance().UserDetailInfo(new CommonBack() {
            @Override
            public void onResult(Error error, Object data) {
                // On error nothing is updated and loadCardInfo is not called, so the card list
                // keeps its previous contents.
                if(error==null){
                    UserInfo userInfo=(UserInfo) data;
                    userBean=userInfo.getData();

                    // Current members see the expiry date and remaining days. Others see the
                    // non-member panel, and the date line is blanked.
                    if(userBean.getMemberType()==2||userBean.getMemberType()==3||userBean.getMemberType()==5||userBean.getMemberType()==6) {
                        //下次缴费时间
                        tv_start_end.setText(BusinessUtil.formatNormalDate(userBean.getEndTime())+"到期");
                        // remaining span in days (86400000 ms per day)
                        long dayNum=TimeUtils.getTimeSpanByNow(DateTimeUtil.str2Date(userBean.getEndTime()), 86400000);
                        ll_user.setVisibility(View.GONE);
                        rl_vip.setVisibility(View.VISIBLE);
                        // One is added to the truncated day span so a partly used day still
                        // counts. For example, 2.5 days left gives a span of 2 and shows 3.
                        tv_day.setText((dayNum+1)+"");
                    }else{
                        tv_start_end.setText("");
                        ll_user.setVisibility(View.VISIBLE);
                        rl_vip.setVisibility(View.GONE);
                    }

                    tv_name.setText(userBean.getBabyName());
                    tv_name2.setText(userBean.getBabyName());
                    GlideDisplayUtils.displayHead(iv_head,userBean.getBabyPhotoUrl());
                    GlideDisplayUtils.displayHead(iv_head2,userBean.getBabyPhotoUrl());

                    // Cards are loaded only after userBean is set, because building the label
                    // below reads it.
                    loadCardInfo();
                }
            }
        });
    }

    /**
     * Fetches the cards, refills cardlist, preselects the first card and builds its price label
     * the same way onItemClick does.
     */
    private void loadCardInfo(){
        XHttpUtils.getInstance().getVipCard(new CommonBack() {
            @Override
            public void onResult(Error error, Object data) {
                // Only a missing result stops here. The error argument itself is not checked.
                if (data == null) return;
                VipCardInfo vipCardInfo=(VipCardInfo) data;
                // A code of 1 means success. Any other code shows the server message and closes
                // the screen.
                if(vipCardInfo.getCode()==1){
                    List<VipCardInfo.DataBean> cards=vipCardInfo.getData();
                    cardlist.clear();
                    cardlist.addAll(cards);
                    mAdapter.notifyDataSetChanged();

                    // An empty list leaves mSelectCard and the button text from any earlier load
                    // unchanged.
                    if(cardlist.size()>0){
                        VipCardInfo.DataBean bean=cardlist.get(0);
                        mSelectCard=bean;
                        DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
                        String vipName="";
                        switch (bean.getVipId()){
                            case 1:
                                vipName="年卡";
                                break;
                            case 2:
                                vipName="半年卡";
                                break;
                            case 3:
                                vipName="季卡";
                                break;
                            case 4:
                                vipName="月卡";
                                break;
                            case 5:
                                vipName="体验卡";
                                break;
                        }
                        if(userBean.getIsCashPledge()==1){
                            tv_yj.setText("¥ "+bean.getBookDeposit());
                            if(userBean.getMemberType()==2||userBean.getMemberType()==3||userBean.getMemberType()==5||userBean.getMemberType()==6){
                                btn_pay.setText("立即续费"+decimalFormat.format(bean.getBookDeposit()+bean.getMoneyCount())+"元"+vipName);
                            }else{
                                btn_pay.setText("立即购买"+decimalFormat.format(bean.getBookDeposit()+bean.getMoneyCount())+"元"+vipName);
                            }
                        }else{
                            tv_yj.setText("已缴纳");
                            if(userBean.getMemberType()==2||userBean.getMemberType()==3||userBean.getMemberType()==5||userBean.getMemberType()==6){
                                btn_pay.setText("立即续费"+decimalFormat.format(bean.getMoneyCount())+"元"+vipName);
                            }else{
                                btn_pay.setText("立即购买"+decimalFormat.format(bean.getMoneyCount())+"元"+vipName);
                            }
                        }

                        // The selected flag is set after notifyDataSetChanged, so the adapter only
                        // shows it on its next bind.
                        bean.setSelect(true);
                    }
                }else{
                    ToastUtils.showShort(vipCardInfo.getMessage());
                    finish();
                }

            }
        });
    }

    /**
     * 微信支付
     * */
    private void wePay(){
        // This can happen when the card list came back empty, or has not arrived yet.
        if(mSelectCard==null){
            ToastUtils.showShort("请选择Vip卡");
            return;
        }
        // The server gets 1 when the deposit is due and is being paid with the card, or 2 when it
        // is not.
        int isBookDep=1;///是否交押金
        if(userBean.getIsCashPledge()==1){
            isBookDep=1;///交押金
        }else{
            isBookDep=2;///不交
        }

        // The server builds the order from the card's deposit, fee and id and returns the signed
        // fields the WeChat SDK needs. The client only copies them into PayReq.
        XHttpUtils.getInstance().WeChatPay(mSelectCard.getBookDeposit(), mSelectCard.getMoneyCount(), isBookDep, mSelectCard.getVipId(), new CommonBack() {
            @Override
            public void onResult(Error error, Object data) {
                if(error==null) {
                    WePay_Model infoModel = (WePay_Model) data;

                    PayReq req = new PayReq();
                    req.appId = infoModel.getAppid();
                    req.partnerId = infoModel.getPartnerId();
                    req.prepayId = infoModel.getPrepayId();
                    req.nonceStr = infoModel.getNonceStr();
                    req.timeStamp = infoModel.getTimeStamp();
                    // This constant package value is what the WeChat app-pay request expects. The
                    // other fields come from the server's signed response.
                    req.packageValue = "Sign=WXPay";
                    req.sign = infoModel.getSign();
                    api.sendReq(req);
                }else{
                    ToastUtils.showShort(BusinessUtil.getErrorMsg(error));
                }
            }
        });
    }

    /**
     * Receives the payment result, delivered on the main thread so toasts and reloads can touch
     * the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(BroadCastMsg msg) {
        if (msg.msgType == EventType.COMMAND_PAY_BY_WX) {
            // The result code is carried in msgObject. 0 is success and reloads the profile, -1
            // and -2 get specific messages, and any other value is reported as a failure.
            int code = (int) msg.msgObject;
            if (code == 0) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                loadData();
            } else if (code == -1) {
                Toast.makeText(this, "App签名错误", Toast.LENGTH_LONG).show();
            } else if (code == -2) {
                Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
            }else{
                ToastUtils.showShort("支付失败");
            }
        }
    }
}
