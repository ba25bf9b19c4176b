/*
 * Shows whether the user has a borrowing card bound, and lets them bind a card number or unbind
 * it. initVars fills the field from the "code" extra and reads borrowMark from DataManager's user
 * bean, which decides whether the entry panel ll_2 or the bound panel ll_3 is shown. initComponent
 * wires the buttons. Scanning opens ActivityScanerCode, and mScanerListener copies the scanned
 * cardNum query parameter into the field. Commit and unbind each confirm in a QMUI dialog, then
 * call XHttpUtils.BandingCard with the card number or with an empty string, and swap the panels
 * when the reply code is 1. Both borrow buttons close the screen and post broadcast_book on the
 * event bus.
 */
package com.zalvador.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;
import com.zalvador.R;
import com.zalvador.app.Constant;
import com.zalvador.app.DataManager;
import com.zalvador.bean.CodeInfo;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.util.CallUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.vondear.rxfeature.activity.ActivityScanerCode;
import com.vondear.rxfeature.module.scaner.OnRxScanerListener;
import com.vondear.rxtool.RxActivityTool;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_borrow_card)
public class BorrowCardActivity extends BaseActivity {


    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;
    @ViewInject(R.id.ll_2)
    private LinearLayout ll_2;
    @ViewInject(R.id.et_card)
    private EditText et_card;
    @ViewInject(R.id.iv_scan)
    private ImageView iv_scan;
    @ViewInject(R.id.bt_commit)
    private Button bt_commit;
    @ViewInject(R.id.ll_3)
    private LinearLayout ll_3;
    @ViewInject(R.id.tv_card)
    private TextView tv_card;
    @ViewInject(R.id.bt_borrow)
    private Button bt_borrow;
    @ViewInject(R.id.bt_borrow2)
    private Button bt_borrow2;
    @ViewInject(R.id.bt_unbind)
    private Button bt_unbind;
    @ViewInject(R.id.tv_call)
    private TextView tv_call;

    @ViewInject(R.id.rl_title_include)
    private RelativeLayout rl_title_include;
    /**
     * Card number read once in initVars from the user bean. The unbind dialog shows it as its
     * message. A bind or unbind done on this screen swaps the panels but does not write back to
     * this field.
     */
    private String borrowMark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVars();
        initComponent();
    }

    @Override
    public void initVars() {
        btn_left.setOnClickListener(v -> finish());
        titleName.setText("我的借阅卡");
        // Only a non-empty extra replaces the field text, so opening the screen without "code"
        // leaves the layout's default text in place.
        String code = getIntent().getStringExtra("code");
        if (!StringUtils.isEmpty(code)) {
            et_card.setText(code);
        }
        borrowMark = DataManager.getInstance().getUserBean().getBorrowMark();
        // A null or empty borrowMark means no card is bound, so only the entry panel is made
        // visible. Otherwise the bound panel shows the number after the "已绑定：" prefix.
        if(StringUtils.isEmpty(borrowMark)){
            ll_2.setVisibility(View.VISIBLE);
        }else{
            ll_3.setVisibility(View.VISIBLE);
            tv_card.setText("已绑定："+borrowMark);
        }
        // Concatenating with "" turns HelpPhone into a String whatever its declared type. The same
        // constant is passed to CallUtils.callPhone when the text is tapped.
        tv_call.setText(""+Constant.HelpPhone);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallUtils.callPhone(getContext(), Constant.HelpPhone);
            }
        });
    }

    @Override
    public void initComponent() {
        // Closes this screen and then posts broadcast_book with no payload, so listeners on the
        // event bus can react to it. bt_borrow below does exactly the same.
        bt_borrow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_book, null));
            }
        });

        bt_borrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_book, null));
            }
        });
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is registered through a static call on ActivityScanerCode before
                // that screen is launched, so the scan result comes back through mScanerListener
                // rather than through onActivityResult.
                ActivityScanerCode.setScanerListener(mScanerListener);
                RxActivityTool.skipActivity(BorrowCardActivity.this, ActivityScanerCode.class);
            }
        });
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of whitespace counts as empty and
                // produces the prompt toast instead of the dialog.
                String code = et_card.getText().toString().trim();
                if(StringUtils.isEmpty(code)){
                    ToastUtils.showShort("请输入卡号！");
                }else{
                    final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
                    builder.setTitle("确认要绑定该卡号").setMessage(code).addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                            .addAction(0, "确认", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // The reply is handled as follows: a null result is dropped
                                    // without any message and the error argument is not looked at.
                                    // A code of 1 switches to the bound panel and shows the number
                                    // that was entered. The server's message is shown as a toast
                                    // for every non-null reply.
                                    XHttpUtils.getInstance().BandingCard(code, new CommonBack() {
                                        @Override
                                        public void onResult(Error e, Object result) {
                                            if (result == null) return;
                                            CodeInfo codeInfo = (CodeInfo) result;
                                            if(codeInfo.getCode() == 1){
                                                ll_3.setVisibility(View.VISIBLE);
                                                ll_2.setVisibility(View.GONE);
                                                tv_card.setText("已绑定："+code);
                                            }
                                            ToastUtils.showShort(codeInfo.getMessage());
                                        }
                                    });
                                }
                            }).create().show();
                }
            }
        });
        bt_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
                builder.setTitle("确认要解绑该卡号").setMessage(borrowMark).addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                        .addAction(0, "确认", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // Unbinding reuses BandingCard with an empty card number. On code
                                // 1 the entry panel comes back and the field is cleared, so the
                                // next bind starts from blank input.
                                XHttpUtils.getInstance().BandingCard("", new CommonBack() {
                                    @Override
                                    public void onResult(Error e, Object result) {
                                        if (result == null) return;
                                        CodeInfo codeInfo = (CodeInfo) result;
                                        if(codeInfo.getCode() == 1){
                                            ll_2.setVisibility(View.VISIBLE);
                                            ll_3.setVisibility(View.GONE);
                                            et_card.setText("");
                                        }
                                        ToastUtils.showShort(codeInfo.getMessage());
                                    }
                                });
                            }
                        }).create().show();
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Called when the scanner succeeds. It closes the scanner screen, then checks whether the text
     * contains "cardNum" anywhere. If it does, the text is parsed as a Uri and the field receives
     * its cardNum query parameter: for a scanned value whose query is cardNum=8801, the field gets
     * 8801. Any other scan only shows a toast.
     */
    OnRxScanerListener mScanerListener = new OnRxScanerListener() {
        @Override
        public void onSuccess(String type, Result result) {
            ActivityUtils.finishActivity(ActivityScanerCode.class);
            String url = result.getText();
            if (url.contains("cardNum")) {
                Uri uriBarcode = Uri.parse(url);
                String code = uriBarcode.getQueryParameter("cardNum");
                et_card.setText(code);
            }else{
                ToastUtils.showShort("请扫描正确的借阅卡号！");
            }
        }

        @Override
        public void onFail(String type, String message) {

        }
    };

}
