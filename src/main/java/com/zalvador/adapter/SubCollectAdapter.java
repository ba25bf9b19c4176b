/*
 * Shows only the cover images of the other books in the grid of a collected book, using the shared
 * item_borrow layout. The rows have no text and no click handling.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvador.R;
import com.zalvador.bean.CollectInfo;

import glide.GlideDisplayUtils;

import java.util.List;

/**
 * 收藏的书所在格子里的其它书的封面
 */
public class SubCollectAdapter extends RecyclerView.Adapter<SubCollectAdapter.ViewHolder> {

    private Context mContext;
    private List<CollectInfo.DataBean.ListBeanX.TongGridBookBean> mData;

    public SubCollectAdapter(Context context, List<CollectInfo.DataBean.ListBeanX.TongGridBookBean> list) {
        mContext = context;
        mData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_borrow, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The list must hold beans; only getBookImgUrl is read from each one.
        GlideDisplayUtils.display(holder.iv_book, mData.get(position).getBookImgUrl());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_book;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_book = itemView.findViewById(R.id.iv_book);
        }
    }
}
