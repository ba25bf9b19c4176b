/*
 * Screen that only inflates its layout through the ContentView annotation. Every BaseActivity hook
 * is left empty, so it wires no views and loads no data.
 */
package com.zalvador.activity;

import android.os.Bundle;

import com.base.activity.BaseActivity;
import com.zalvador.R;

import org.xutils.view.annotation.ContentView;

//成就
@ContentView(R.layout.activity_achievement)
public class AchievementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponent() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initVars() {

    }
}
