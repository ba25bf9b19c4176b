/*
 * Shows a vertical, paged list of books that a server request returns, with pull-to-refresh,
 * load-more and a filter. onCreateView reads the "isBorrow" argument, builds the list, requests
 * page 1 and then attaches listeners. Each request sends the current page, page size, search text,
 * filter id lists and both borrow flags. The callback replaces the list for page 1 and appends for
 * later pages, and it shows an empty-state view when no rows are held. The broadcast receiver
 * replaces the filter state and restarts from page 1.
 */
package com.zalvador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.base.fragment.BaseFragment;
import com.base.inteface.SimpleInterface;
import com.zalvador.R;
import com.zalvador.adapter.CabinetBookAdapter;
import com.zalvador.bean.CabinetBookInfo;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.BookTypeInfo;
import com.zalvador.widget.FiltratePopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_all_book)
public class AllBookFragment extends BaseFragment implements SimpleInterface {

    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    private CabinetBookAdapter mAdapter;
    /**
     * Backing list given to the adapter. loadData clears and appends to this same list object
     * rather than replacing it, then notifies the adapter.
     */
    private List<CabinetBookInfo.ListBean> mData = new ArrayList<>();
    /**
     * One-based page index. Refresh and a new filter reset it to 1, and load-more increments it.
     */
    private int page = 1;
    private int rows = 10;
    @ViewInject(R.id.smart_refresh)
    private SmartRefreshLayout mSmartRefreshLayout;
    private View containerLayout;
    private BookTypeInfo mTypeInfo;
    private FiltratePopup mPopup;
    @ViewInject(R.id.edit_focusable)
    private View edit_focusable;
    /**
     * Search text, empty until a filter broadcast supplies its "search" extra.
     */
    String fileName = "";

    /**
     * Filter id lists sent with every request. They stay empty until the receiver replaces them
     * with lists parsed from the broadcast.
     */
    List<Integer> age = new ArrayList<>();
    List<Integer> classify = new ArrayList<>();
    List<Integer> bearPalm = new ArrayList<>();
    /**
     * Comes from the fragment arguments, while isOrderBorrow comes only from the filter broadcast.
     */
    private String isBorrow = "";
    private String isOrderBorrow = "";
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton title_left_image_btn;
    @ViewInject(R.id.iv_empty)
    private TextView iv_empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        containerLayout = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();//从activity传过来的Bundle
        // Read before initComponent because the adapter's constructor and every request take this
        // flag.
        isBorrow = args.getString("isBorrow");
        // Order matters: initComponent creates mAdapter, which the request callback in loadData
        // uses.
        initVars();
        initComponent();
        loadData();
        setListener();
        return containerLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filter choices arrive as a broadcast with the action "filtrate". They are heard while the
        // pager has set this page's view aside, so the page shows them when it comes back.
        getActivity().registerReceiver(receiver, new IntentFilter("filtrate"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, on the same activity, so the receiver is
        // removed when the fragment is destroyed.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }


    private void setListener() {
        edit_focusable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideKeyboard(view);
            }
        });

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with page 1 shown, load-more requests page 2 and its rows are appended
                // after the first ten.
                page++;
                loadData();
                // The spinner is stopped right after the request is issued, without waiting for
                // its callback.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
                refreshLayout.finishRefresh();
            }
        });

    }

    //点击空白隐藏键盘
    public void HideKeyboard(View v) {
        //获取输入法管理类
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method is active, the keyboard is hidden and the tap overlay is removed.
        // Otherwise the overlay is shown again.
        if (imm.isActive()) {
            //如果打开着，调用隐藏软键盘函数，隐藏
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            edit_focusable.setVisibility(View.GONE);
        } else {
            edit_focusable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initVars() {

    }

    @Override
    public void initComponent() {
        // A vertical, non-reversed layout, so rows are added top to bottom in the order received.
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new CabinetBookAdapter(getContext(), mData, isBorrow);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        XHttpUtils.getInstance().GetPositionBook(page, rows, fileName, classify, age, bearPalm, isBorrow,isOrderBorrow, new CommonBack() {
            @Override
            public void onResult(Error error, Object obj) {
                // A null result changes nothing: the rows and the empty view stay as they were.
                if (obj != null) {
                    CabinetBookInfo info = (CabinetBookInfo) obj;
                    List<CabinetBookInfo.ListBean> list = info.getList();
                    // Clearing on page 1 makes a refresh or a new filter replace the old rows
                    // instead of adding to them.
                    if (page == 1) {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // An empty later page adds nothing, so the rows already shown stay in place.
                    if (list.size() > 0) {
                        mData.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The empty state depends on all rows held, not just this response. For
                    // example, an empty page 3 after two full pages keeps the list visible.
                    if (mData.size() <= 0) {
                        iv_empty.setVisibility(View.VISIBLE);
                    } else {
                        iv_empty.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //筛选结果广播
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra is a JSON array of integers, so a string like "[1,3]" becomes a list
            // holding 1 and 3.
            age = JSONObject.parseArray(intent.getStringExtra("age"), Integer.class);
            classify = JSONObject.parseArray(intent.getStringExtra("classify"), Integer.class);
            bearPalm = JSONObject.parseArray(intent.getStringExtra("bearPalm"), Integer.class);
            isOrderBorrow = intent.getStringExtra("isOrderBorrow");
            fileName = intent.getStringExtra("search");
            // Resetting to 1 makes the callback clear the old results before adding the filtered
            // ones.
            page = 1;
            loadData();
        }
    };

}
