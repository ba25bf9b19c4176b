/*
 * Shows the books in one bookcase grid cell, with cover and name. A click opens BookDetailActivity
 * for that book directly from the adapter, using the context passed to the constructor. No
 * listener is involved, and the page is not told about the click.
 */
package com.zalvador.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvador.R;
import com.zalvador.activity.BookDetailActivity;
import com.zalvador.bean.CabinetBookInfo;

import glide.GlideDisplayUtils;

import java.util.List;

/**
 * 书柜一个格子里的书，点击打开绘本详情
 */
public class SubCabinetBookAdapter extends RecyclerView.Adapter<SubCabinetBookAdapter.ViewHolder> {

    private Context mContext;
    private List<CabinetBookInfo.ListBean.GridBookListBean> mData;

    public SubCabinetBookAdapter(Context context, List<CabinetBookInfo.ListBean.GridBookListBean> list) {
        mContext = context;
        mData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_one, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CabinetBookInfo.ListBean.GridBookListBean bean = mData.get(position);
        GlideDisplayUtils.display(holder.iv_pic, bean.getBookImgUrl());
        holder.tv_book_name.setText(bean.getBookName());
        holder.itemView.setOnClickListener(v -> {
            // mContext starts the activity. If it is not an Activity, Android requires
            // FLAG_ACTIVITY_NEW_TASK, which is not set here.
            Intent intent = new Intent(mContext, BookDetailActivity.class);
            // The detail page receives the book's QR code under the key "bookCode".
            intent.putExtra("bookCode", bean.getBookQRcode());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_book_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_book_name = itemView.findViewById(R.id.tv_book_name);
        }
    }
}
