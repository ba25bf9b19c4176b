/*
 * Shows a pushed message in a full-screen dialog. The constructor keeps the context and the
 * message, and onCreate inflates the layout and stretches it to the screen size. It then fills the
 * title and content views from the message. The confirm button only dismisses the dialog.
 */
package com.zalvador.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.zalvador.R;
import com.zalvador.eventbus.model.PushMessge;

/**
 * 消息弹框
 */
public class MessageDialog extends Dialog {

    private Context context;      //上下文
    private PushMessge model;
    private TextView tv_title, tv_content;

    public MessageDialog(Context context, PushMessge model) {
        super(context, R.style.dialog);
        this.context = context;
        this.model = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with no parent, so it gets layout params only once setContentView
        // attaches it; the resize below relies on that order.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        setContentView(contentView);

        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content);

        ImageButton btn_confirm = (ImageButton) contentView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(l -> {
            dismiss();
        });
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();  //使Dialog的宽度充满全屏
        lp.height = ScreenUtils.getScreenHeight();   //使Dialog的高度充满全屏
        contentView.setLayoutParams(lp);

        // Runs last because it writes into the text views looked up above.
        loadData();
    }


    private void loadData() {
        tv_title.setText(model.getTitle());
        tv_content.setText(model.getContent());
    }

}
