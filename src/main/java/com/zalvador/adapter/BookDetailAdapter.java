/*
 * Lists book series as rows with single-choice checkboxes, each row holding a strip of book covers
 * of equal width. mSelect holds the chosen row. Tapping a checkbox moves mSelect and rebinds every
 * row. Binding the chosen row writes a summary into select, and getSelect returns it.
 * getSelectBean returns the chosen series wrapped in a one-element list.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvador.R;
import com.zalvador.bean.SeriesBean;

import java.util.ArrayList;
import java.util.List;

public class BookDetailAdapter extends RecyclerView.Adapter<BookDetailAdapter.ViewHolder> {
    private Context mContext;
    private List<SeriesBean> mData;
    /**
     * This is an index into mData. setData keeps it while the new list still has that row.
     */
    private int mSelect = 0;   //选中项
    /**
     * Written only while the chosen row is being bound, so it stays empty until that row has been
     * drawn.
     */
    public String select = "";

    public BookDetailAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SeriesBean> data) {
        // For example, if mSelect is 3 and the new list has 2 rows, mSelect resets to 0. A null
        // list also resets it to 0.
        if (data == null || mSelect >= data.size()) mSelect = 0;
        mData = data;
        notifyDataSetChanged();
    }

    public String getSelect() {
        return select;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_book_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SeriesBean bean = mData.get(position);

        // The location name is shown only when the series is flagged with a location.
        if (bean.isIs_Location()) {
            holder.tv_local.setVisibility(View.VISIBLE);
            holder.tv_local.setText(bean.getLocation().getLocationName());
        } else {
            holder.tv_local.setVisibility(View.GONE);
        }

        // A width of 0 with weight 1 gives each book an equal share of the row. One params object
        // is reused for every book view added.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(0, 0, 0, 0);

        // Clears the previous books, because recycled holders still hold the views from their last
        // bind.
        holder.lineBooklist.removeAllViews();
        for (int i = 0; i < bean.getBookList().size(); i++) {
            View viewBook = LayoutInflater.from(mContext).inflate(R.layout.layout_book, null);
            TextView tvName = viewBook.findViewById(R.id.tv_3);
            tvName.setText(bean.getBookList().get(i).getBookName());
            ImageView imageView = viewBook.findViewById(R.id.iv_3);

            Glide.with(mContext).load(bean.getBookList().get(i).getImgUrl()).into(imageView);

            holder.lineBooklist.addView(viewBook, params);
        }

        /**
         * 绑定checkbox状态以及监听
         */
        if (mSelect == position) {
            holder.check_box.setChecked(true);
            // For example, position 0 gives a summary ending in series 1. This also needs a
            // non-null location.
            select = "已选择     " + bean.getLocation().getLocationName() + "    系列" + (position + 1);
        } else {
            holder.check_box.setChecked(false);
        }
        holder.check_box.setText("系列" + (position + 1));
        holder.check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the choice. Rebinding every row then
                // unchecks the row that was chosen before.
                mSelect = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Needs mData to be non-null and to contain index mSelect. The list returned always has
     * exactly one element.
     */
    public List<SeriesBean> getSelectBean(){
        List<SeriesBean> select = new ArrayList<>();
        select.add(mData.get(mSelect));
        return select;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox check_box;
        TextView tv_local;
        LinearLayout lineRootLayout, lineBooklist;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            check_box = itemView.findViewById(R.id.check_box);
            tv_local = itemView.findViewById(R.id.tv_local);
            lineRootLayout = itemView.findViewById(R.id.lineRootLayout);
            lineBooklist = itemView.findViewById(R.id.lineBooklist);
        }
    }
}
