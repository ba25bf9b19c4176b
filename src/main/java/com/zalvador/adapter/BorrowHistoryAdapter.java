/*
 * Shows one row per past borrowing, with its time and a summary of book count and total value.
 * Each row holds a nested horizontal list of cover images backed by SubHistoryAdapter. Tapping a
 * row sends its index to the listener set through setItemClickListener, if there is one.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.inteface.OnItemClickListener;
import com.zalvador.R;
import com.zalvador.http.model.History_Borrow_Result;

import java.util.List;

public class BorrowHistoryAdapter extends RecyclerView.Adapter<BorrowHistoryAdapter.ViewHolder> {
    private Context mContext;
    private List<History_Borrow_Result.DataBean.ListBean> list;
    private OnItemClickListener mItemClickListener;

    public BorrowHistoryAdapter(Context mContext, List<History_Borrow_Result.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public BorrowHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_borrow_history, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BorrowHistoryAdapter.ViewHolder viewHolder, final int i) {
        final History_Borrow_Result.DataBean.ListBean bean = list.get(i);
        viewHolder.tv_time_start.setText("借阅时间：" + bean.getCreateTime());
        // For example, a count of 3 and a value of 45 give a line saying 3 books were borrowed,
        // worth 45 yuan.
        viewHolder.tv_info.setText("借阅" + bean.getBookCount() + "本   价值" + bean.getBookMoneyCount() + "元");

        // The listener is checked when the click happens, so a listener set after binding still
        // receives taps. The index is the one captured at bind time.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(i);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false reports the long press as not handled.
                return false;
            }
        });
        viewHolder.itemView.setTag(i);

        // A new nested adapter is created on every bind and replaces the previous one, so a
        // recycled row shows only this entry's images.
        SubHistoryAdapter mAdapter = new SubHistoryAdapter(mContext, bean.getBookImgUrlList());
        viewHolder.recycler_view.setAdapter(mAdapter);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_start, tv_info;
        RecyclerView recycler_view;

        public ViewHolder(View view) {
            super(view);
            tv_time_start = view.findViewById(R.id.tv_time_start);
            tv_info = view.findViewById(R.id.tv_info);

            recycler_view = view.findViewById(R.id.recycler_view);
            // The horizontal layout manager is set once per holder, so rebinding only swaps the
            // nested adapter.
            recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
