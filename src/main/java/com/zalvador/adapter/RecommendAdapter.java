/*
 * Shows recommended books in rows of R.layout.item_similar, with a cover loaded through
 * GlideDisplayUtils and the book name and introduction as text. Rows have no click handling. The
 * constructor keeps the list by reference, and a null list counts as zero rows.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvador.R;
import com.zalvador.http.model.PositionBooksInfo;

import glide.GlideDisplayUtils;

import java.util.List;

/**
 * @ Describe 相似的推荐  adapter
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private Context mContext;
    private List<PositionBooksInfo.ListBean> mData;

    public RecommendAdapter(List<PositionBooksInfo.ListBean> list, Context context) {
        mData = list;
        mContext = context;
    }

    @NonNull
    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_similar, viewGroup, false);
        return new RecommendAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendAdapter.ViewHolder holder, int position) {
        // position is used directly as the list index, and it is always below the size returned by
        // getItemCount.
        PositionBooksInfo.ListBean bean = mData.get(position);
        GlideDisplayUtils.display(holder.iv_icon, bean.getBookImgUrl());
        holder.tv_name.setText(bean.getBookName());
        holder.tv_intro.setText(bean.getBookIntro());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_intro;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_intro = itemView.findViewById(R.id.tv_intro);
        }
    }
}
