/*
 * Shows one damage work order and lets the user pay its compensation through WeChat. The order id
 * comes from the "id" intent extra and is kept in mID. loadData fetches the order, and setView
 * fills the labels, the photo strip and the pay button from the result. Tapping pay asks the
 * server for payment parameters for the same id and passes them to the WeChat SDK. The result
 * comes back later as an EventBus message to EventMsg, and a success reloads the order so its
 * status is redrawn.
 */
package com.zalvador.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvador.R;
import com.zalvador.bean.WorkOrderDetalis;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.WePay_Model;
import com.zalvador.util.BusinessUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import glide.GlideDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_order_detalis)
public class WorkOrderDetalisActivity extends BaseActivity {
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton title_left_image_btn;
    @ViewInject(R.id.title_name)
    private TextView  title_name;
    @ViewInject(R.id.tv_danhao)
    private TextView  tv_danhao;
    @ViewInject(R.id.tv_time_sq)
    private TextView  tv_time_sq;
    @ViewInject(R.id.tv_time_qr)
    private TextView  tv_time_qr;
    @ViewInject(R.id.tv_time_wc)
    private TextView  tv_time_wc;
    @ViewInject(R.id.tv_name)
    private TextView  tv_name;
    @ViewInject(R.id.tv_price)
    private TextView  tv_price;

    @ViewInject(R.id.tv_chengdu)
    private TextView  tv_chengdu;
    @ViewInject(R.id.tv_peichang)
    private TextView  tv_peichang;
    @ViewInject(R.id.tv_person)
    private TextView  tv_person;
    @ViewInject(R.id.tv_time)
    private TextView  tv_time;
    @ViewInject(R.id.ll_photo)
    private LinearLayout ll_photo;
    @ViewInject(R.id.tv_intro)
    private TextView tv_intro;

    @ViewInject(R.id.iv_icon)
    private ImageView iv_icon;
    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    @ViewInject(R.id.tv_chengdu2)
    private TextView tv_chengdu2;
    @ViewInject(R.id.tv_peichang2)
    private TextView tv_peichang2;
    @ViewInject(R.id.tv_person2)
    private TextView tv_person2;
    @ViewInject(R.id.bt_pay)
    private Button bt_pay;

    /**
     * Order id from the intent extra, used by both the detail request and the payment request.
     */
    private int mID;
    private IWXAPI api; // IWXAPI 是第三方app和微信通信的openapi接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, and that 0 is still sent to the server. mID must be set before
        // loadData runs, which is why this line comes first.
        mID = getIntent().getIntExtra("id",0);
        initVars();
        loadData();
        initComponent();
    }


    @Override
    public void initVars() {
        // The api object is created here, before initComponent, because the pay button's click
        // handler and wePay both use it.
        api = WXAPIFactory.createWXAPI(this, null, false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        title_name.setText("报损工单");
        title_left_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initComponent() {
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before wePay so that no payment request reaches the server when WeChat
                // cannot be opened.
                if(api.isWXAppInstalled()){
                    wePay();
                }else{
                    ToastUtils.showShort("请先下载微信客户端。");
                }

            }
        });
    }

    /**
     * Asks the server for prepared payment fields for this order and copies them into a PayReq.
     * Only this WeChat request is built on the device.
     */
    private void wePay() {
        XHttpUtils.getInstance().WeChatPayBreakage(mID, new CommonBack() {
            @Override
            public void onResult(Error err, final Object result) {
                if(err==null){
                    WePay_Model bean = (WePay_Model) result;
                    PayReq request = new PayReq();
                    request.appId = bean.getAppid();
                    request.partnerId = bean.getPartnerId();
                    request.prepayId= bean.getPrepayId();
                    request.nonceStr= bean.getNonceStr();
                    request.timeStamp= bean.getTimeStamp();
                    // A fixed package value that WeChat app payment expects. It is not taken from
                    // the server response.
                    request.packageValue = "Sign=WXPay";
                    request.sign= bean.getSign();
                    // sendReq only hands the request to WeChat. The outcome arrives later in
                    // EventMsg, not here.
                    api.sendReq(request);
                }else{
                    ToastUtils.showShort(BusinessUtil.getErrorMsg(err));
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The request runs asynchronously, so setView runs after onCreate has returned.
        XHttpUtils.getInstance().getWorkOrderDetalis(mID, new CommonBack() {
            @Override
            public void onResult(Error err, Object result) {
                if (result == null) return;
                // A failed request (no result) leaves the screen as it is. A code of 1 means
                // success, and any other code shows the server message instead of touching the views.
                WorkOrderDetalis bean = (WorkOrderDetalis) result;
                if(bean.getCode()==1){
                    WorkOrderDetalis.DataBean data = bean.getData();
                    setView(data);
                }else{
                    ToastUtils.showShort(bean.getMessage());
                }
            }
        });
    }

    /**
     * Fills every view from one order. It can run more than once, because a successful payment
     * reloads the order.
     */
    private void setView(WorkOrderDetalis.DataBean data) {
        String status = data.getSchedule();
        // Only "10", "20", "21", "30" and "31" set a label and a tag color. Any other status
        // leaves tv_state as it was. For example, "21" gives the orange tag, and further down it
        // also shows the pay button.
        switch (status){
            case "10":
                tv_state.setText("待确认");
                tv_state.setBackgroundResource(R.drawable.tag_hong);
                break;
            case "20":
                tv_state.setText("已确认");
                tv_state.setBackgroundResource(R.drawable.tag_hong);
                break;
            case "21":
                tv_state.setText("待支付");
                tv_state.setBackgroundResource(R.drawable.tag_ju);
                break;
            case "30":
                tv_state.setText("已撤销");
                tv_state.setBackgroundResource(R.drawable.tag_hui);
                break;
            case "31":
                tv_state.setText("已支付");
                tv_state.setBackgroundResource(R.drawable.tag_lv);
                break;
        }

        // Codes 1 to 4 write the same text into both damage labels. Any other code leaves both
        // labels unchanged.
        int code = data.getDamageCondition();

        switch (code){
            case 1:
                tv_chengdu.setText("轻微损坏");
                tv_chengdu2.setText("轻微损坏");
                break;
            case 2:
                tv_chengdu.setText("损坏");
                tv_chengdu2.setText("损坏");
                break;
            case 3:
                tv_chengdu.setText("严重损坏");
                tv_chengdu2.setText("严重损坏");
                break;
            case 4:
                tv_chengdu.setText("丢失");
                tv_chengdu2.setText("丢失");
                break;
        }
        // The same discount price appears twice: bare, and with a prefix for the estimated
        // compensation amount.
        tv_peichang.setText(data.getDiscountPrice()+"元");
        tv_peichang2.setText("预计赔偿金额："+data.getDiscountPrice()+"元");

        // An empty duty user clears the label. Otherwise it reads name(phone), with the phone
        // taken from getByUserPhone.
        if(StringUtils.isEmpty(data.getDutyUser())){
            tv_person.setText("");
        }else{
            tv_person.setText(data.getDutyUser()+"("+data.getByUserPhone()+")");
        }

        // The time row is hidden when there is no update time. Otherwise the label depends on
        // getScheduleCode: "30" gives the completion-time prefix, and any other code gives the
        // confirmation-time prefix.
        if(StringUtils.isEmpty(data.getUpdateTime())){
            tv_time.setVisibility(View.GONE);
        }else{
            tv_time.setVisibility(View.VISIBLE);
            if(data.getScheduleCode().equals("30")){
                tv_time.setText("完成时间："+ data.getUpdateTime());
            }else{
                tv_time.setText("确认时间："+ data.getUpdateTime());
            }
        }

        // The applicant and duty parts are joined. If only the duty user is present, the text
        // begins with the four spaces of the second part.
        String one = "";
        if(!StringUtils.isEmpty(data.getApplyUser())){
            one = "申请人："+data.getApplyUser();
        }

        String two = "";
        if(!StringUtils.isEmpty(data.getDutyUser())){
            two = "    责任人："+data.getDutyUser();
        }
        tv_person2.setText(one+two);


        GlideDisplayUtils.display(iv_icon,data.getBookCoverUrl());
        tv_name.setText(data.getBookName());
        tv_price.setText("绘本定价："+data.getBookPrice()+"元");
        List<WorkOrderDetalis.DataBean.ImageUrlListBean> photos = data.getImageUrlList();

        // This one list is filled across the whole loop and shared by every photo listener, so a
        // tap previews all photos starting at the tapped index.
        final List<LocalMedia> selectList = new ArrayList<>();

        // Clears the old thumbnails so that a reload does not add the photos a second time.
        ll_photo.removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            String photo = photos.get(i).getImageUrl();
            LocalMedia image = new LocalMedia();
            image.setPath(photo);
            selectList.add(image);

            View view_photo = LayoutInflater.from(this).inflate(R.layout.item_photo,null);
            ImageView iv_img = view_photo.findViewById(R.id.iv_img);
            // Copies the loop index into a final variable so the click listener can capture it.
            final int finalI = i;
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureSelector.create(WorkOrderDetalisActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(finalI, selectList);
                }
            });
            GlideDisplayUtils.display(iv_img,photo);
            ll_photo.addView(view_photo);
        }

        tv_intro.setText(data.getBreakageRemark());
        tv_danhao.setText("报损单号："+data.getBreakageOrderNum());
        tv_time_sq.setText("申请时间："+data.getCreateTime());
        // The two borrow times are each blanked when empty, rather than being shown with a bare
        // prefix.
        String time_qr = data.getByUserBorrowTime();
        if(StringUtils.isEmpty(time_qr)){
            tv_time_qr.setText("");
        }else{
            tv_time_qr.setText("责任人借阅时间："+time_qr);
        }

        String time_wc = data.getUserBorrowTime();
        if(StringUtils.isEmpty(time_wc)){
            tv_time_wc.setText("");
        }else{
            tv_time_wc.setText("申请人借阅时间："+time_wc);
        }

        // The pay button is shown only in status "21" and hidden in every other status, including
        // after a reload once payment succeeds.
        if(status.equals("21")){
            bt_pay.setVisibility(View.VISIBLE);
        }else{
            bt_pay.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread, so it can show toasts and start loadData directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(BroadCastMsg infor) {
        // 105: WeChat pay result
        if (infor.msgType == EventType.COMMAND_PAY_BY_WX) {
            // msgObject must hold an Integer here. 0 is success, -1 and -2 get their own messages,
            // and every other value is reported as a payment failure.
            int err = (int) infor.msgObject;
            if (err == 0) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                // Reloads the order so the status label and pay button match the server's state
                // after payment.
                loadData();
            } else if (err == -1) {
                Toast.makeText(this, "App签名错误", Toast.LENGTH_LONG).show();
            } else if (err == -2) {
                Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
            } else {
                ToastUtils.showShort("支付失败");
            }
        }
    }

}
