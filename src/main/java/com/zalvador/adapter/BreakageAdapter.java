/*
 * Shows a list of book covers, each with a tick or an empty-choice icon, and lets the user toggle
 * which books are chosen. The choice is held in each Borrow_Result book bean, not in the adapter.
 * A tap flips the bean's select flag, redraws every row from the beans, and only then tells the
 * optional item listener which position was tapped, so the listener already sees the new state.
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

public class BreakageAdapter extends RecyclerView.Adapter<BreakageAdapter.ViewHolder> {

    /**
     * Optional; when null a tap still toggles the choice but reports nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list shows zero rows; otherwise it is read by position on every bind.
     */
    private List<Borrow_Result.DataBean.BookListBean> mData;

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_img;
        ImageView iv_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_select = itemView.findViewById(R.id.iv_select);
        }

    }

    private Context mContext;

    public BreakageAdapter(List<Borrow_Result.DataBean.BookListBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_breakage, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final Borrow_Result.DataBean.BookListBean bean = mData.get(i);
        GlideDisplayUtils.display(viewHolder.iv_img, bean.getBookIml());

        // Both branches set the icon, so a recycled row never keeps the previous book's tick.
        if (bean.isSelect()) {
            viewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.duigou));
        } else {
            viewHolder.iv_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xuanze));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = bean.isSelect();
                bean.setSelect(!select);
                // Rebinds every row, so the icon follows the flipped flag before the listener
                // runs.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // Passes the position captured when this row was bound.
                    onItemClickListener.onItemClick(i);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

}
