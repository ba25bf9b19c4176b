/*
 * Hosts WaitFragment, CurrentFragment and HistoryFragment as pages of a ViewPager driven by a
 * CommonTabLayout. initView builds the tab labels and the child fragments in the same order, so a
 * tab position and a page index refer to the same list. setListener keeps tabs and pages in step
 * in both directions. When a history count is delivered, eventMsg rebuilds the tab labels to add
 * that count to the last tab.
 */
package com.zalvador.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.fragment.BaseFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvador.R;
import com.zalvador.adapter.FragAdapter;
import com.zalvador.bean.TabEntity;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_current_borrow)
public class CurrentBorrowFragment extends BaseFragment {


    @ViewInject(R.id.tab_layout)
    private CommonTabLayout tab_Layout;

    @ViewInject(R.id.view_pager)
    private ViewPager view_pager;

    FragAdapter fragmentAdapter;
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView supplies the root view. initView and setListener are called after it,
        // because they use the injected tab and pager fields.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        initView();
        setListener();

        return rootView;
    }

    private void setListener() {
        //Tablayout切换，ViewPager联动
        tab_Layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, and onPageSelected below moves the tab back, so
                // both stay in step when the user swipes instead.
                view_pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });


        //ViewPage改变页面，tablayout联动
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                tab_Layout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void initView() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        int type1 = 0;
        int type2 = 0;
        tabEntities.add(new TabEntity("待取书", type1, type2));
        tabEntities.add(new TabEntity("当前借阅", type1, type2));
        // The trailing space in this label separates the count that eventMsg appends, as in "历史借阅
        // 3".
        tabEntities.add(new TabEntity("历史借阅 ", type1, type2));

        tab_Layout.setTabData(tabEntities);

        fragments.add(new WaitFragment());
        fragments.add(new CurrentFragment());
        fragments.add(new HistoryFragment());

        // Uses the child fragment manager because these pages are nested inside this fragment.
        fragmentAdapter = new FragAdapter(getChildFragmentManager(), fragments);
        view_pager.setAdapter(fragmentAdapter);
    }

    /**
     * Only messages of type COMMAND_History_Count are acted on, and their msgObject is unboxed to
     * an int.
     */
    @Subscribe
    public void eventMsg(BroadCastMsg msg) {
        if (msg.msgType == EventType.COMMAND_History_Count) {

            int number = (int) msg.msgObject;
            // A count of 0 leaves the tabs unchanged, so a count shown earlier stays on the label.
            // A count of 5 rebuilds all three tabs, with the last one labelled "历史借阅 5".
            if (number != 0) {
                ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
                int type1 = 0;
                int type2 = 0;
                tabEntities.add(new TabEntity("待取书", type1, type2));
                tabEntities.add(new TabEntity("当前借阅", type1, type2));
                tabEntities.add(new TabEntity("历史借阅 " + msg.msgObject, type1, type2));


                // setTabData replaces the whole tab set, which is why the first two labels are
                // rebuilt unchanged.
                tab_Layout.setTabData(tabEntities);
            }
        }
    }

}
