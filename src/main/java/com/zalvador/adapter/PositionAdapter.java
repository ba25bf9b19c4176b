/*
 * Lists location choices as single text rows in R.layout.item_positon, showing each entry's
 * location detail. Taps are reported by position to an optional OnItemClickListener. Data arrives
 * only through setData, which replaces the list and redraws every row. Until setData is called,
 * the adapter shows no rows, because getItemCount treats a null list as empty.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.inteface.OnItemClickListener;
import com.zalvador.R;
import com.zalvador.bean.PositionListInfo;

import java.util.List;

/**
 * 选择定位  area adapter
 */
public class PositionAdapter extends RecyclerView.Adapter<PositionAdapter.ViewHolder> {
    private Context mContext;
    private List<PositionListInfo> mData;

    /**
     * The given list is kept by reference, and notifyDataSetChanged rebinds every visible row, so
     * a new list with a different size is handled too.
     */
    public void setData(List<PositionListInfo> list) {
        mData = list;
        notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public PositionAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_positon, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        String locationDetail = mData.get(position).getLocationDetail();
        viewHolder.tv_local.setText(locationDetail);
        // The listener keeps the bound position, and the null check allows taps before any
        // listener has been set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_local;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_local = itemView.findViewById(R.id.tv_local);
        }
    }

}
