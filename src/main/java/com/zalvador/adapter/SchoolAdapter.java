/*
 * Lists school organization names in item_positon rows. A click does not change any bean. It
 * reports the row position together with the opposite of that bean's current state, and the
 * listener decides what to do with it.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvador.R;
import com.zalvador.bean.LocationBean;

import java.util.List;

/**
 * 一组地点里的学校，点击切换是否展开
 */
public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.ViewHolder> {

    public interface OnAddClickListener {
        void onAddClick(int childPosition, boolean toDetail);
    }

    private Context mContext;
    private List<LocationBean.ListBean> mData;
    /**
     * Must be set before any row is clicked, because the click handler calls it directly.
     */
    private OnAddClickListener mOnAddClickListener;

    public SchoolAdapter(Context context, List<LocationBean.ListBean> list) {
        mContext = context;
        mData = list;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        mOnAddClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_positon, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final LocationBean.ListBean bean = mData.get(position);
        holder.tv_local.setText(bean.getOrganizationName());
        // For example, a bean whose isState() is true reports onAddClick(position, false). The
        // position is the one captured at bind time, so reordered data needs a rebind.
        holder.itemView.setOnClickListener(v -> mOnAddClickListener.onAddClick(position, !bean.isState()));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_local;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_local = itemView.findViewById(R.id.tv_local);
        }
    }
}
