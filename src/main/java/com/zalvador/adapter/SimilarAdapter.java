/*
 * Shows similar picture books, with a cover loaded through GlideDisplayUtils plus name and
 * introduction. Rows only report clicks: the adapter passes the position to the
 * OnItemClickListener the page sets, and the page uses it to pick the book from its own list. Long
 * clicks are never reported.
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

import com.base.inteface.OnItemClickListener;
import com.zalvador.R;
import com.zalvador.bean.LikeBookInfo;

import glide.GlideDisplayUtils;

import java.util.List;

/**
 * 绘本详情里的相似绘本，点击由页面打开该书
 */
public class SimilarAdapter extends RecyclerView.Adapter<SimilarAdapter.ViewHolder> {

    private Context mContext;
    private List<LikeBookInfo> mData;
    /**
     * May stay null; clicks are then ignored because of the check in onBindViewHolder.
     */
    private OnItemClickListener mOnItemClickListener;

    public SimilarAdapter(List<LikeBookInfo> list, Context context) {
        mData = list;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_similar, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        LikeBookInfo bean = mData.get(position);
        GlideDisplayUtils.display(holder.iv_icon, bean.getImgUrl());
        holder.tv_name.setText(bean.getBookName());
        holder.tv_intro.setText(bean.getBookIntro());
        // The position is captured when the row is bound. The page must look the book up in the
        // same list, kept in the same order, for the click to pick the right entry.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_intro;

        /**
         * Views are looked up once per holder and reused on rebinding.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_intro = itemView.findViewById(R.id.tv_intro);
        }
    }
}
