/*
 * Filter panel over one BookTypeInfo. Three three-column grids list the age, category and bearpalm
 * items, and a radio group writes a borrow value of 0, 1 or 2 straight into that same object. The
 * caller reads the result back through getAge, getClassify and getBearPalm, which collect the ids
 * of items whose isSelect flag is set, and passes in the same BookTypeInfo. OK calls the listener
 * and then dismisses. reset, show and the grids all need the adapters, which exist only when
 * typeInfo was non-null at construction.
 */
package com.zalvador.widget;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalvador.R;
import com.zalvador.adapter.Filtrate2Adapter;
import com.zalvador.adapter.Filtrate3Adapter;
import com.zalvador.adapter.FiltrateAdapter;
import com.zalvador.http.model.BookTypeInfo;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 筛选弹出层
 */
public class FiltratePopup extends BasePopupWindow {

    /*** recycler view */
    private RecyclerView recycler_view_1, recycler_view_2, recycler_view_3;

    /*** radio group */
    private RadioGroup radio_group;

    /*** radio button */
    private RadioButton radio_bt_1, radio_bt_2;

    /*** 按钮 */
    private Button bt_reset, bt_ok;

    /**
     * A value of 2 hides the borrow radio group; any other value shows it.
     */
    private int mType;

    /*** adapter */
    private FiltrateAdapter mAdapter_1;
    private Filtrate2Adapter mAdapter_2;
    private Filtrate3Adapter mAdapter_3;

    /**
     * 创建筛选弹出层
     *
     * @param context  上下文
     * @param typeInfo 数据
     * @param mType    类型
     */
    public FiltratePopup(Context context, BookTypeInfo typeInfo,int mType) {
        super(context);

        // 可通过返回键关闭
        setBackPressEnable(true);
        // 设置窗口模式
        setAlignBackground(true);
        //设置需要操作的类型
        this.mType = mType;

        // 数据类型不能为null
        if (typeInfo != null) {

            // 找到相对应的控件
            recycler_view_1 = findViewById(R.id.recycler_view_1);
            recycler_view_2 = findViewById(R.id.recycler_view_2);
            recycler_view_3 = findViewById(R.id.recycler_view_3);

            radio_group = findViewById(R.id.radio_group);
            radio_bt_1 = findViewById(R.id.radio_bt_1);
            radio_bt_2 = findViewById(R.id.radio_bt_2);
            if (this.mType == 2) {
                //类型为 2 时隐藏借阅选项
                radio_group.setVisibility(View.GONE);
            } else {
                //其他类型显示借阅选项
                radio_group.setVisibility(View.VISIBLE);
            }
            bt_reset = findViewById(R.id.bt_reset);
            bt_ok = findViewById(R.id.bt_ok);

            // 为 recycler view，设置布局管理器
            recycler_view_1.setLayoutManager(new GridLayoutManager(context, 3));
            recycler_view_2.setLayoutManager(new GridLayoutManager(context, 3));
            recycler_view_3.setLayoutManager(new GridLayoutManager(context, 3));

            // 为 recycler view，设置 adapter
            mAdapter_1 = new FiltrateAdapter(context,typeInfo.getBookAge());
            // Each adapter gets one list from typeInfo: ages, categories and bearpalm items. The
            // getters below read the isSelect flags on these same lists.
            mAdapter_2 = new Filtrate2Adapter(context,typeInfo.getBookType());
            mAdapter_3 = new Filtrate3Adapter(context,typeInfo.getBearpalm());
            recycler_view_1.setAdapter(mAdapter_1);
            recycler_view_2.setAdapter(mAdapter_2);
            recycler_view_3.setAdapter(mAdapter_3);

            // This listener is registered before the first child is checked below, so that initial
            // check also goes through it. Ids other than the three buttons leave borrow unchanged.
            radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radio_bt_1:
                            typeInfo.setBorrow(0);
                            break;
                        case R.id.radio_bt_2:
                            typeInfo.setBorrow(1);
                            break;
                        case R.id.radio_bt_3:
                            typeInfo.setBorrow(2);
                            break;
                    }
                }
            });

            ((RadioButton) radio_group.getChildAt(0)).setChecked(true);

            // Reset works on the typeInfo passed to the constructor, the same object the getters
            // should be given.
            bt_reset.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    reset(typeInfo);
                }
            });
            // The listener runs before dismiss, so it can read the selections with the getters
            // while the panel is still open; with no listener, OK only closes it.
            bt_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mFiltrateListener != null) {
                        mFiltrateListener.onClick();
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * 重置
     */
    public void reset(BookTypeInfo typeInfo) {
        // Clears the selection in all three grids and re-checks the first radio button.
        mAdapter_1.clearSelect();
        mAdapter_2.clearSelect();
        mAdapter_3.clearSelect();
        ((RadioButton) radio_group.getChildAt(0)).setChecked(true);
        // If the first button was already checked, setChecked fires no change event, so this line
        // is what puts borrow back to 0.
        typeInfo.setBorrow(0);
    }

    /**
     * Anchors the panel to the given view, then refreshes all three grids so they redraw from the
     * current item flags, for example after a reset.
     */
    public void show(View view) {
        showPopupWindow(view);

        // 数据更新
        mAdapter_1.notifyDataSetChanged();
        mAdapter_2.notifyDataSetChanged();
        mAdapter_3.notifyDataSetChanged();
    }

    /**
     * 获取年龄筛选之后的筛选条件
     *
     * @param typeInfo 数据
     * @return 条件
     */
    public List<Integer> getAge(BookTypeInfo typeInfo) {
        // Returns the fitAgeId of each selected age item in list order; for example, if the second
        // and fourth items are selected the result holds those two ids. With nothing selected the
        // list is empty.
        List<Integer> list = new ArrayList<>();
        List<BookTypeInfo.BookAgeBean> listAdapter = typeInfo.getBookAge();
        for (BookTypeInfo.BookAgeBean item : listAdapter) {
            if (item.isSelect()) {
                list.add(item.getFitAgeId());
            }
        }
        return list;
    }

    /**
     * 获取分类筛选之后的筛选条件
     *
     * @param typeInfo 数据
     * @return 条件
     */
    public List<Integer> getClassify(BookTypeInfo typeInfo) {
        // Same walk as getAge over the category list, collecting booksCatsId.
        List<Integer> list = new ArrayList<>();
        List<BookTypeInfo.BookTypeBean> listAdapter = typeInfo.getBookType();
        for (BookTypeInfo.BookTypeBean item : listAdapter) {
            if (item.isSelect()) {
                list.add(item.getBooksCatsId());
            }
        }
        return list;
    }

    /**
     * 获取 bear palm 筛选之后的筛选条件
     *
     * @param typeInfo 数据
     * @return 条件
     */
    public List<Integer> getBearPalm(BookTypeInfo typeInfo) {
        // Same walk over the bearpalm list, collecting bearPalmId.
        List<Integer> list = new ArrayList<>();
        List<BookTypeInfo.BearpalmBean> listAdapter = typeInfo.getBearpalm();
        for (BookTypeInfo.BearpalmBean item : listAdapter) {
            if (item.isSelect()) {
                list.add(item.getBearPalmId());
            }
        }
        return list;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_filtarte);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides down from 550dp above into place over 450 ms; a tension of 1 lets it run slightly
        // past its resting place and settle back.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, -ConvertUtils.dp2px(550f), 0f);
        animation.setDuration(450);
        animation.setInterpolator(new OvershootInterpolator(1f));
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, -ConvertUtils.dp2px(550f));
        animation.setDuration(450);
        // Slides back up 550dp. With a tension of -4 the curve first dips below zero (about -0.05
        // at 10% of the time), so the panel moves about 29dp down before rising.
        animation.setInterpolator(new OvershootInterpolator(-4f));
        return animation;
    }

    public void setFiltrateListener(FiltratePopup.FiltrateListener mFiltrateListener) {
        this.mFiltrateListener = mFiltrateListener;
    }

    /**
     * Called by OK before the panel is dismissed.
     */
    private FiltratePopup.FiltrateListener mFiltrateListener;

    public interface FiltrateListener {
        void onClick();
    }
}
