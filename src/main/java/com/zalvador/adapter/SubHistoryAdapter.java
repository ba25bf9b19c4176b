/*
 * Shows the covers of one borrowing record in the item_borrow layout. The list entries are already
 * image addresses, passed straight to GlideDisplayUtils with no further lookup.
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

import glide.GlideDisplayUtils;

import java.util.List;

/**
 * 一次借阅的封面
 */
public class SubHistoryAdapter extends RecyclerView.Adapter<SubHistoryAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mData;

    public SubHistoryAdapter(Context context, List<String> list) {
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
        // Each string goes to the image loader unchanged.
        GlideDisplayUtils.display(holder.iv_book, mData.get(position));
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
