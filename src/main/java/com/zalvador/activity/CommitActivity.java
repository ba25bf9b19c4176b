/*
 * Shows the "报损" confirmation screen: its back button closes it, and its confirm button opens
 * WorkOrderActivity in its place.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.zalvador.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_commit)
public class CommitActivity extends BaseActivity {
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton title_left_image_btn;

    @ViewInject(R.id.title_name)
    private TextView title_name;

    @ViewInject(R.id.bt_ok)
    private Button bt_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initComponent and loadData have nothing to do here, so only initVars is called.
        initVars();
    }

    @Override
    public void initVars() {
        title_name.setText("报损");
        title_left_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing right after starting WorkOrderActivity removes this screen from the
                // back stack, so pressing back from the work orders does not return here.
                startActivity(new Intent(CommitActivity.this, WorkOrderActivity.class));
                finish();
            }
        });
    }

    @Override
    public void initComponent() {

    }

    @Override
    public void loadData() {

    }
}
