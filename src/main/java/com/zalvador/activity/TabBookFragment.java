/*
 * Hosts a pager of three AllBookFragment pages and turns the user's search text and popup filter
 * choices into a "filtrate" system broadcast. The broadcast carries the age, classify and bearPalm
 * id lists as JSON, the trimmed search text and a borrow flag. onCreateView sets up in order: tabs
 * and pages, the close button, the listeners, then an asynchronous fetch of book types that builds
 * the FiltratePopup. The four filter fields are shared state that the popup, the text watcher and
 * the EventBus handler all overwrite, and each broadcast sends whatever they hold at that moment.
 */
package com.zalvador.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.base.fragment.BaseFragment;
import com.base.inteface.SimpleInterface;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvador.R;
import com.zalvador.adapter.FragAdapter;
import com.zalvador.bean.TabEntity;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.BookTypeInfo;
import com.zalvador.util.BusinessUtil;
import com.zalvador.widget.FiltratePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import razerdp.basepopup.BasePopupWindow;

@ContentView(R.layout.fragment_tab_book)
public class TabBookFragment extends BaseFragment implements SimpleInterface {
    private View containerLayout;
    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;
    @ViewInject(R.id.book_tab)
    private CommonTabLayout tab_Layout;
    //筛选List
    List<Integer> age = new ArrayList<>();
    /**
     * These lists start empty, so a search typed before the book types load sends an empty JSON
     * array for each of them.
     */
    List<Integer> classify = new ArrayList<>();
    List<Integer> bearPalm = new ArrayList<>();
    /**
     * Filled from the popup as getBorrow() concatenated with an empty string, so a numeric value
     * is sent as its text form.
     */
    private String isOrderBorrow = "";
    @ViewInject(R.id.book_viewpager)
    private ViewPager view_pager;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.iv_filtrate)
    private TextView iv_filtrate;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton title_left_image_btn;
    /**
     * Stays null until loadType's request returns a non-null result; the filter button click and
     * the text watcher both check for that before using it.
     */
    private FiltratePopup mPopup;
    private BookTypeInfo mTypeInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        containerLayout = super.onCreateView(inflater, container, savedInstanceState);
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        initVars();
        initComponent();
        loadData();
        setListener();
        // Runs last, and its popup arrives later in a callback, so the listeners set just before
        // must cope with mPopup still being null.
        loadType();
        return containerLayout;
    }

    /**
     * Keeps the type catalogue in mTypeInfo and builds the filter popup around it only on a
     * non-null result. A null result leaves mPopup null, so the filter button does nothing and
     * searches keep sending the last stored filters.
     */
    private void loadType() {
        XHttpUtils.getInstance().GetBookType(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result!=null){
                    mTypeInfo=((BookTypeInfo) result);
                    mPopup=new FiltratePopup(getContext(),mTypeInfo,1);
                    // Confirming the popup copies its selections into the shared filter fields,
                    // then broadcasts them with the current search text, using the same extras the
                    // text watcher sends.
                    mPopup.setFiltrateListener(new FiltratePopup.FiltrateListener() {
                        @Override
                        public void onClick() {
                            age=mPopup.getAge(mTypeInfo);
                            classify=mPopup.getClassify(mTypeInfo);
                            bearPalm=mPopup.getBearPalm(mTypeInfo);
                            isOrderBorrow=mTypeInfo.getBorrow()+"";
                            getContext().sendBroadcast(new Intent("filtrate").putExtra("age", JSONObject.toJSONString(age))
                                    .putExtra("classify", JSONObject.toJSONString(classify))
                                    .putExtra("bearPalm", JSONObject.toJSONString(bearPalm))
                                    .putExtra("search",et_search.getText().toString().trim())
                                    .putExtra("isOrderBorrow",isOrderBorrow)
                            );

                        }
                    });
                    // Undoes what the filter button does on show: it brings back the search field
                    // and filter button and hides the close button.
                    mPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            title_left_image_btn.setVisibility(View.GONE);
                            et_search.setVisibility(View.VISIBLE);
                            iv_filtrate.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
        });




    }

    private void setListener() {
        // Tab taps move the pager and page swipes move the tab strip, so the two listeners keep
        // both on the same index.
        tab_Layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                view_pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tab_Layout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change re-sends the whole filter, including the popup's current
                // selections, so search text and filters always arrive together. Before the book
                // types load, the filters sent are the ones set last.
                if (mPopup != null) {
                    age=mPopup.getAge(mTypeInfo);
                    classify=mPopup.getClassify(mTypeInfo);
                    bearPalm=mPopup.getBearPalm(mTypeInfo);
                    isOrderBorrow=mTypeInfo.getBorrow()+"";
                }
                getContext().sendBroadcast(new Intent("filtrate").putExtra("age", JSONObject.toJSONString(age))
                        .putExtra("classify", JSONObject.toJSONString(classify))
                        .putExtra("bearPalm", JSONObject.toJSONString(bearPalm))
                        .putExtra("search",et_search.getText().toString().trim())
                        .putExtra("isOrderBorrow",isOrderBorrow)
                );
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Only toggles the cursor, showing it while the field has focus and hiding it once focus
        // leaves.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showInput(hasFocus);

            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Does nothing until the popup exists or while it is already showing. Otherwise it shows
        // the popup from the button and swaps the header so only the close button stays visible.
        iv_filtrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup==null) return;
                if (!mPopup.isShowing()){
                    mPopup.show(v);
                    title_left_image_btn.setVisibility(View.VISIBLE);
                    et_search.setVisibility(View.GONE);
                    iv_filtrate.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void initVars() {
        // Builds the three tab entries and three pages in the same order, so tab index i maps to
        // page i. The pages get isBorrow arguments of "", "1" and "2" for tabs 0, 1 and 2.
        ArrayList<CustomTabEntity> arrayList = new ArrayList<>();
        arrayList.add(new TabEntity("全部绘本", 0, 0));
        arrayList.add(new TabEntity("可借阅", 0, 0));
        arrayList.add(new TabEntity("已借出", 0, 0));
        tab_Layout.setTabData(arrayList);
        AllBookFragment fragment1 = new AllBookFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("isBorrow", "");
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);
        AllBookFragment fragment2 = new AllBookFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("isBorrow", "1");
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);
        AllBookFragment fragment3 = new AllBookFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("isBorrow", "2");
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);
        // The child fragment manager makes the pages belong to this fragment instead of the
        // hosting activity.
        fragmentAdapter = new FragAdapter(getChildFragmentManager(), fragments);
        view_pager.setAdapter(fragmentAdapter);
    }

    @Override
    public void initComponent() {
        // Tapping the header's close button dismisses the popup, and the dismiss listener set in
        // loadType then restores the search bar.
        title_left_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup.isShowing()){
                    mPopup.dismiss();
                }
            }
        });
    }

    private void showInput(boolean showOrHide) {
        if (showOrHide) {
            et_search.setCursorVisible(true);
        } else {
            et_search.setCursorVisible(false);
        }
    }


    @Override
    public void loadData() {

    }

    /**
     * On broadcast_book, the event payload becomes the classify list, the popup is reset and the
     * search text is cleared. Each id in the payload then marks the book type with the same id as
     * selected; if the types have not loaded, the loop stops at the first id. For example, ids [3,
     * 7] against types with ids 3, 5 and 7 select the first and third types.
     */
    @Subscribe
    public void eventInfo(BroadCastMsg event) {
        if (event.msgType == EventType.broadcast_book) {
            classify = (List<Integer>) event.msgObject;

            if (mPopup != null) {
                mPopup.reset(mTypeInfo);
            }
            et_search.setText("");
            for (Integer bean : classify) {
                if (mTypeInfo == null) break;
                for (BookTypeInfo.BookTypeBean t : mTypeInfo.getBookType()) {
                    if (t.getBooksCatsId() == bean) {
                        t.setSelect(true);
                    }

                }
            }
            loadData();
        }else if (event.msgType==EventType.broadcast_recent_fresh){
            loadData();
        }



    }

    /**
     * Filled by initVars before the pager adapter is built, then handed to FragAdapter.
     */
    FragAdapter fragmentAdapter;
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Pager adapter over a fixed fragment list. getItem falls back to the first fragment for an
     * index past the end, so with three fragments position 5 returns list.get(0). Titles come from
     * the array by position, or null when no titles were given.
     */
    public class FragmentOrderListAdapter extends FragmentPagerAdapter {
        private Context context;

        private List<Fragment> list;
        private String[] titles;

        public FragmentOrderListAdapter(FragmentManager supportFragmentManager, List list, String[] titles) {
            super(supportFragmentManager);
            this.list = list;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return position < list.size() ? list.get(position) : list.get(0);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (titles != null && titles.length > 0) {
                return titles[position];
            } else {
                return null;
            }
        }
    }
}
