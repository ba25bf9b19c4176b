/*
 * Builds a breakage report form with one row per damaged book: cover, name, list price and
 * purchase amount, a two-choice group stored as frontback 1 or 2, a four-level group stored as
 * damagecondition 1 to 4, a remark box and a horizontal strip of pictures. Each answer is written
 * back into its BreakageBean.ListBean as soon as it changes, and binding reads the answers out
 * again, so they survive row recycling and the caller reads the results from the list it passed
 * in. Choosing level 4 empties the row's pictures and hides the photo section. Taps on a row's
 * add-picture cell go to the AddPicClickListener with that row's position.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalvador.R;
import com.zalvador.bean.BreakageBean;

import glide.GlideDisplayUtils;

import java.util.List;

public class BreakageOrderAdapter extends RecyclerView.Adapter<BreakageOrderAdapter.ViewHolder> {

    /**
     * Owned by the caller, whose beans the listeners change in place; a null list shows no rows.
     */
    private List<BreakageBean.ListBean> mData;
    private Context mContext;

    public void setOnAddPicClickListener(AddPicClickListener listener) {
        mAddPicClickListener = listener;
    }

    /**
     * Optional; without it add-picture taps do nothing.
     */
    private AddPicClickListener mAddPicClickListener;

    public BreakageOrderAdapter(List<BreakageBean.ListBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_price;
        TextView tv_shop;
        RadioGroup rg_time;
        RadioGroup rg_level;
        EditText et_intro;
        /**
         * The remark watcher added at this holder's last bind, kept so the next bind can remove
         * it; null before the first bind.
         */
        TextWatcher introWatcher;
        LinearLayout ll_photo;

        public ViewHolder(@NonNull View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_view_picture);
            // Set once per holder; the adapter inside is replaced on each bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_name = view.findViewById(R.id.tv_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_shop = view.findViewById(R.id.tv_shop);
            rg_time = view.findViewById(R.id.rg_time);
            rg_level = view.findViewById(R.id.rg_level);
            et_intro = view.findViewById(R.id.et_intro);
            ll_photo = view.findViewById(R.id.ll_photo);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_breakage_order, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final BreakageBean.ListBean bean = mData.get(position);
        GlideDisplayUtils.display(viewHolder.iv_icon, bean.getBookIml());
        viewHolder.tv_name.setText("《" + bean.getBookName() + "》");
        viewHolder.tv_price.setText("定价：¥" + bean.getBooKPrice());
        viewHolder.tv_shop.setText("购买金额：¥" + bean.getLoseMoney());
        // A recycled row shows this bean's answers. The listeners of the bean it showed before
        // come off first, so that they do not take these answers in.
        viewHolder.rg_time.setOnCheckedChangeListener(null);
        viewHolder.rg_level.setOnCheckedChangeListener(null);
        viewHolder.et_intro.removeTextChangedListener(viewHolder.introWatcher);
        // Maps frontback 1 to rb_qian and 2 to rb_hou; any other value passes -1, which leaves the
        // group with nothing checked.
        viewHolder.rg_time.check(bean.getFrontback() == 1 ? R.id.rb_qian : bean.getFrontback() == 2 ? R.id.rb_hou : -1);
        // Levels 1 to 4 index the array at level minus one, e.g. level 3 picks index 2, rb_3;
        // zero, negative or higher values clear the group instead of indexing out of range.
        viewHolder.rg_level.check(bean.getDamagecondition() >= 1 && bean.getDamagecondition() <= 4
                ? new int[]{R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4}[bean.getDamagecondition() - 1] : -1);
        viewHolder.et_intro.setText(bean.getBreakageremark());
        // Hidden only at level 4, the same rule the level listener applies on a tap.
        viewHolder.ll_photo.setVisibility(bean.getDamagecondition() == 4 ? View.GONE : View.VISIBLE);

        // Added only after the stored answers are shown, so the check and setText calls above do
        // not write back into the bean.
        viewHolder.rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_qian:
                        bean.setFrontback(1);
                        break;
                    case R.id.rb_hou:
                        bean.setFrontback(2);
                        break;
                    // A cleared group leaves the stored value unchanged.
                    default:
                        break;
                }
            }
        });

        viewHolder.rg_level.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        bean.setDamagecondition(1);
                        viewHolder.ll_photo.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_2:
                        bean.setDamagecondition(2);
                        viewHolder.ll_photo.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_3:
                        bean.setDamagecondition(3);
                        viewHolder.ll_photo.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_4:
                        bean.setDamagecondition(4);
                        // Level 4 drops the row's pictures before hiding the section; getAdapter()
                        // returns the picture adapter set later in this bind, which is in place by
                        // the time the user can tap.
                        bean.getLocalMedia().clear();
                        viewHolder.recyclerView.getAdapter().notifyDataSetChanged();
                        viewHolder.ll_photo.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        // Saved on the holder as it is added, so the next bind of this holder can remove it.
        viewHolder.et_intro.addTextChangedListener(viewHolder.introWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces the bean's remark with the full current text.
                bean.setBreakageremark(s.toString());
            }
        });

        List<LocalMedia> localMedia = bean.getLocalMedia();
        // A new picture adapter per bind, built from this bean's media list, so each row shows its
        // own pictures.
        PictureAdapter pictureAdapter = new PictureAdapter(localMedia, mContext);
        viewHolder.recyclerView.setAdapter(pictureAdapter);

        pictureAdapter.setOnAddPicClickListener(new PictureAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                if (mAddPicClickListener != null) {
                    // Reports the position this row had when it was bound.
                    mAddPicClickListener.onAddPicClick(position);
                }
            }
        });
    }

    /**
     * Implemented by the caller to learn which row's add-picture cell was tapped.
     */
    public interface AddPicClickListener {
        void onAddPicClick(int position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
