/*
 * Full-screen check-in dialog. When created, it asks for user data and shows the running sign
 * count. Its button sends the number typed in the field to the server. The reply comes back
 * through a CommonBack callback, which casts it to CodeInfo and shows a toast, where code 1 counts
 * as a successful check-in.
 */
package com.zalvador.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyritra.StringUtil;
import com.zalvador.R;
import com.zalvador.bean.CodeInfo;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.UserData_Model;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 签到弹框
 */
public class SignDialog extends Dialog {

    private Context context;      //上下文
    private TextView tv_sign_total;
    private EditText et_sign_times;

    public SignDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sign, null);
        setContentView(contentView);

        tv_sign_total = (TextView) contentView.findViewById(R.id.tv_sign_total);
        et_sign_times = (EditText) contentView.findViewById(R.id.et_sign_times);

        QMUIRoundButton btn_sign = (QMUIRoundButton) contentView.findViewById(R.id.btn_sign);
        btn_sign.setOnClickListener(l -> {
            String et_total = et_sign_times.getText().toString();

            //输入框有数字才可以
            if (!StringUtil.empty(et_total) && StringUtil.num(et_total)) {
                // The typed text is sent as a string, and the dialog closes as soon as the request
                // starts, so the outcome is seen only as a toast; empty or non-numeric input never
                // reaches this call and leaves the dialog open.
                XHttpUtils.getInstance().ChangeUserSign(et_total, new CommonBack() {
                    @Override
                    public void onResult(Error e, Object obj) {
                        // A null result ends the callback with no toast at all.
                        if (obj == null) return;
                        CodeInfo model = (CodeInfo) obj;
                        //打卡成功
                        if (model.getCode() == 1) {
                            dismiss();
                            ToastUtils.showShort("打卡成功");
                        } else {
                            ToastUtils.showShort("打卡失败");
                        }
                    }
                });
                dismiss();
            }else {
                ToastUtils.showShort("请输入数字");
            }

        });
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();  //使Dialog的宽度充满全屏
        lp.height = ScreenUtils.getScreenHeight();   //使Dialog的高度充满全屏
        contentView.setLayoutParams(lp);

        // A tap that no clickable child takes closes the dialog, so only the sign button and the
        // input field escape this handler.
        contentView.setOnClickListener(l -> {
            dismiss();
        });

        loadData();
    }


    private void loadData() {
        XHttpUtils.getInstance().UserData(new CommonBack() {
            @Override
            public void onResult(Error e, Object obj) {
                if (obj == null) return;
                UserData_Model model = (UserData_Model) obj;
                // Shows the count followed by two spaces and "本"; for example, 12 is shown as "12
                // 本".
                tv_sign_total.setText(model.getUserSign() + "  本");
            }
        });
    }

}
