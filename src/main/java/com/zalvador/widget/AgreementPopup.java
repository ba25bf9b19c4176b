/*
 * Shows the user-agreement dialog: the layout's own text gets both agreement titles tinted, then
 * each title becomes a clickable span that opens a web page with its own address and title.
 * getSpannableStringBuilder does the colouring, and the constructor copies its result into a
 * SpannableString to add the click spans at the same offsets. Both passes search the same original
 * layout text. Cancel only closes the dialog, while OK also clears the first-start flag in the
 * stored preferences.
 */
package com.zalvador.widget;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.zalvador.R;
import com.zalvador.activity.WebViewActivity;
import com.zalvador.app.DataManager;

import razerdp.basepopup.BasePopupWindow;

/**
 * 用户协议弹出层
 */
public class AgreementPopup extends BasePopupWindow {

    /*** 按钮 */
    private Button bt_cancel, bt_ok;

    /*** 内容 */
    private TextView tv_content;

    public AgreementPopup(Context context) {
        super(context);

        // 默认不可返回（隐藏状态下）
        setBackPressEnable(false);
        // 设置窗口模式
        setAlignBackground(true);

        // 找到相对应的控件
        tv_content = findViewById(R.id.tv_content);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_ok = findViewById(R.id.bt_ok);

        // Both titles are found with indexOf in this text, so they must appear in the layout
        // string exactly as written below, brackets included.
        String content = tv_content.getText().toString();
        String[] links = {"《服务协议》", "《隐私政策》"};
        tv_content.setText(getSpannableStringBuilder(content, links,
                new int[]{ContextCompat.getColor(context, R.color.color_text6), ContextCompat.getColor(context, R.color.color_text6)}));
        // The offsets come from content, which matches the coloured text character for character,
        // so the click range covers the coloured range; e.g. a title at index 10 with length 6
        // gives the range 10 to 16.
        int start = content.indexOf(links[0]);
        int end = start + links[0].length();
        // Building a SpannableString from the styled text carries the colour spans over, so one
        // piece of text holds both the colours and the click spans.
        SpannableString spannableString = new SpannableString(tv_content.getText());
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                // Each click opens the in-app web view and passes the page address and a title as
                // the "url" and "title" extras, using the context given to the constructor.
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("url", "http://www.agreement.example/service");
                i.putExtra("title",  "服务协议");
                context.startActivity(i);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int start2 = content.indexOf(links[1]);
        int end2 = start2 + links[1].length();
        if (end2 > start2 && end2 <= content.length()) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                    Intent i = new Intent(context, WebViewActivity.class);
                    i.putExtra("url", "http://www.agreement.example/privacy");
                    i.putExtra("title", "隐私政策");
                    context.startActivity(i);
                }
            }, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // This replaces the coloured builder set above; it shows the same colours plus the click
        // spans.
        tv_content.setText(spannableString);
        // 使链接可点击
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());


        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK writes the first-start flag; Cancel dismisses and leaves it as it was.
                DataManager.getInstance().preferenceInfo.setFirstStart(false);
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_agreement);
    }

    /**
     * Colours the first occurrence of each phrase run[i] with color[i]. Phrases that are null,
     * empty or absent are skipped, and so is any phrase with no matching colour entry. For
     * example, two phrases with a one-entry colour array colour only the first phrase. A null run
     * returns the plain text inside a builder.
     */
    public SpannableStringBuilder getSpannableStringBuilder(String content,String[] run, int[] color) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        if (run != null) {
            for (int i = 0; i < run.length; i++) {
                String content_run = run[i];
                if (!StringUtils.isEmpty(content_run) && content.contains(content_run)) {
                    if (color != null && color.length > i) {
                        int start = content.indexOf(content_run);
                        int end = start + content_run.length();
                        if (end > start && end <= content.length()) {
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(color[i]), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return spannableStringBuilder;
    }

    private AgreementPopup.FiltrateListener mFiltrateListener;

    public void setFiltrateListener(AgreementPopup.FiltrateListener mFiltrateListener) {
        this.mFiltrateListener = mFiltrateListener;
    }

    public interface FiltrateListener {
        void onClick();
    }
}
