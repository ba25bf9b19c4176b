/*
 * Shows one cover image for each borrowed book in a list passed in at construction. Binding does
 * nothing except load the cover through GlideDisplayUtils.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.inteface.OnItemClickListener;
import com.zalvador.R;
import com.zalvador.http.model.Borrow_Result;

import glide.GlideDisplayUtils;

import java.util.List;

public class BorrowAdapter extends RecyclerView.Adapter<BorrowAdapter.ViewHolder> {
    private Context mContext;
    private List<Borrow_Result.DataBean.BookListBean> list;
    private OnItemClickListener mItemClickListener;

    public BorrowAdapter(Context mContext, List<Borrow_Result.DataBean.BookListBean> list) {
        this.mContext = mContext;
        this.list = list;
        // Stable ids are declared, but getItemId returns the position, so an item's id is simply
        // its index.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public BorrowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_borrow, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BorrowAdapter.ViewHolder viewHolder, int i) {
        final Borrow_Result.DataBean.BookListBean bean = list.get(i);
        GlideDisplayUtils.display(viewHolder.iv_book, bean.getBookIml());
    }

    @Override
    public long getItemId(int i) {
        // For example, the row at index 4 has id 4 whatever book it holds.
        return i;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return list.size();
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_book;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_book = itemView.findViewById(R.id.iv_book);
        }
    }
}
