/*
 * Shows a web page inside an AgentWeb view placed in rl_layout, with the title bar text and URL
 * taken from the "title" and "url" intent extras. onCreate binds the views, reads the extras and
 * then builds and loads the web view; loadData does nothing.
 */
package com.zalvador.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.inteface.SimpleInterface;
import com.just.agentweb.AgentWeb;
import com.zalvador.R;
import com.zalvador.util.BusinessUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 公共 WEB 页
 */

@ContentView(R.layout.activity_common_webview)
public class WebViewActivity extends Activity implements SimpleInterface {

    @ViewInject(R.id.title_left_image_btn)
    private ImageButton leftBtn;
    @ViewInject(R.id.title_right_image_btn)
    private ImageButton rightBtn;
    @ViewInject(R.id.title_name)
    private TextView title;
    @ViewInject(R.id.rl_layout)
    private FrameLayout rl_layout;

    private String titleName, pageUrl;

    private AgentWeb mAgentWeb;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a plain Activity, xUtils inject sets the @ContentView layout and binds the fields,
        // so it must run before initComponent touches them.
        x.view().inject(this);
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 变量初始化
     */
    public void initVars() {
        titleName = getIntent().getStringExtra("title");
        // Both extras are read as given, with no default if they are missing.
        pageUrl = getIntent().getStringExtra("url");
    }

    /**
     * 组件初始化
     */
    public void initComponent() {
        title.setText(BusinessUtil.getMaxLenStr(14, titleName));
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(view -> {
            WebViewActivity.this.finish();
        });
        rightBtn.setVisibility(View.GONE);
        //加载WEB
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(rl_layout, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(pageUrl);
    }

    public void loadData() {
    }
}
