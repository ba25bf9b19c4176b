/*
 * Shows the user's personal code as a QR image plus an "ID:" label, and lets the user regenerate
 * it. loadData fetches the code when the page opens. The title-bar refresh button first asks for
 * confirmation, then calls refreshData. Both requests handle their callback the same way: a result
 * is drawn into iv_code and shown as text, and a null result shows the error message as a toast.
 */
package com.zalvador.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalvador.R;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.MyCodeInfo;
import com.zalvador.util.BusinessUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.vondear.rxfeature.tool.RxQRCode;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的二维码
 * 功能：展示我的二维码及ID，可刷新二维码
 */

@ContentView(R.layout.activity_my_qrcode)
public class MyQrcodeActivity extends BaseActivity {


    @ViewInject(R.id.iv_code)
    private ImageView iv_code;

    @ViewInject(R.id.tv_id)
    private TextView tv_id;


    @ViewInject(R.id.title_name)
    private TextView titleName;

    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;

    @ViewInject(R.id.title_right_image_btn)
    private ImageButton title_right_image_btn;

    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QMUIStatusBarHelper.translucent(this);
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        BarUtils.setStatusBarLightMode(this, true);

        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {
        // The left title button simply closes the page.
        btn_left.setOnClickListener((v) -> finish());
        titleName.setText("二维码");
        title_right_image_btn.setImageResource(R.drawable.shuaxin);
        title_right_image_btn.setVisibility(View.VISIBLE);
        // The refresh button goes through a confirm dialog because, as its title says, the old
        // code stops working afterwards. Cancel only dismisses the dialog; confirm dismisses it,
        // then issues the refresh request.
        title_right_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setTitle("刷新后旧码将失效，是否继续？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, "确认", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                refreshData();
                            }
                        })
                        .create().show();
            }
        });

    }

    @Override
    public void initComponent() {


    }

    @Override
    public void loadData() {

        XHttpUtils.getInstance().GetMyCode(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                // The code string sits two levels deep, in getData().getData(). A null result is
                // treated as failure, and error is then expected to carry a message.
                if (result != null) {
                    MyCodeInfo codeInfo = (MyCodeInfo) result;
                    String id = codeInfo.getData().getData();

                    // Renders the string as a QR bitmap straight into iv_code, replacing any
                    // previous image.
                    RxQRCode.createQRCode(id, iv_code);
                    tv_id.setText("ID:" + id);
                } else {
                    // Strips the "java.lang.Error:" prefix so the toast shows only the server or
                    // client message.
                    ToastUtils.showShort(error.getMessage().replace("java.lang.Error:", ""));
                }
            }
        });

    }

    /**
     * Asks the server for a new code and shows it exactly as loadData does, so the image and the
     * ID label both switch to the new value.
     */
    private void refreshData() {

        XHttpUtils.getInstance().RefreshMyCode(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result != null) {
                    MyCodeInfo codeInfo = (MyCodeInfo) result;
                    String id = codeInfo.getData().getData();

                    RxQRCode.createQRCode(id, iv_code);
                    tv_id.setText("ID:" + id);
                } else {
                    ToastUtils.showShort(error.getMessage().replace("java.lang.Error:", ""));
                }
            }
        });

    }
}
