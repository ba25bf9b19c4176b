/*
 * Lists addresses but shows only the first two until the list is expanded, with a fold/unfold
 * toggle on row 1 when there are more than two. getItemCount reads the isShow flag of item 0,
 * while the toggle label reads the flag of item 1. A tap sends the position and the inverted flag
 * to the listener. The adapter never changes isShow itself, so the listener must update the flags
 * and refresh the list.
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
import com.zalvador.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    private Context mContext;
    private List<AddressBean> mList;
    OnAddClickListener onItemAddClick;

    public AddressAdapter(Context mContext, List<AddressBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvAddress.setText(mList.get(position).getAddress());
        // With two or fewer items, the toggle views are never touched in code.
        if (mList.size() > 2) {
            if (position == 1) {
                holder.tvUnfold.setVisibility(View.VISIBLE);
                holder.ivUnfold.setVisibility(View.VISIBLE);
                if (mList.get(position).isShow()) {
                    holder.tvUnfold.setText("收起");
                    holder.ivUnfold.setImageResource(R.drawable.ic_pack_up);
                } else {
                    holder.tvUnfold.setText("展开");
                    holder.ivUnfold.setImageResource(R.drawable.ic_unfold);
                }
                holder.tvUnfold.setOnClickListener(view -> {
                    // setOnAddClickListener must be called before the toggle can be tapped,
                    // because the listener is used without a check. The value sent is the opposite
                    // of row 1's current flag.
                    onItemAddClick.onItemClick(position,
                            !mList.get(position).isShow());
                });
            } else {
                holder.tvUnfold.setVisibility(View.GONE);
                holder.ivUnfold.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, five items with item 0 not shown gives 2 rows, and with item 0 shown gives
        // all 5.
        if (mList.size() <= 2) {
            return mList.size();
        } else {
            if (mList.get(0).isShow()) {
                return mList.size();
            } else {
                return 2;
            }
        }
    }

    public void setOnAddClickListener(OnAddClickListener onItemAddClick) {
        this.onItemAddClick = onItemAddClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddress;
        TextView tvUnfold;
        ImageView ivUnfold;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvUnfold = itemView.findViewById(R.id.tvUnfold);
            ivUnfold = itemView.findViewById(R.id.ivUnfold);
        }
    }

    public interface OnAddClickListener {
        void onItemClick(int position, boolean show);
    }
}
