/*
 * Shows book categories as image-and-name tiles and reports taps by position. Every row has the
 * same view type, the int given to the constructor, which picks one of two layouts when holders
 * are created. Ids are stable and equal the position.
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
import com.zalvador.http.model.BookTypeInfo;

import glide.GlideDisplayUtils;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Context mContext;
    private List<BookTypeInfo.BookTypeBean> mList;
    private OnItemClickListener mItemClickListener;
    /**
     * Returned as the view type for every position; 1 selects item_category_one and 2 selects
     * item_category_two.
     */
    private int type = 0;

    public CategoryAdapter(Context mContext, List<BookTypeInfo.BookTypeBean> mData, int type) {
        this.mContext = mContext;
        this.mList = mData;
        this.type = type;
        // Stable ids have to be turned on before the adapter gets observers, hence here; each id
        // is simply the position, so an id follows the slot, not the category.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder vh = null;
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_category_one, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_category_two, parent, false);
        }
        vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final BookTypeInfo.BookTypeBean bean = mList.get(position);
        GlideDisplayUtils.displayCorner(holder.iv_pic,bean.getCatsImgUrl());
        holder.tv_book_name.setText(bean.getCatsName());
        // Reports the position bound at this time, not the holder's current position.
        holder.itemView.setOnClickListener((v) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The list must not be null here; its size is read directly.
        return mList.size();
    }

    /**
     * Optional; with no listener taps do nothing.
     */
    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView iv_pic;
        TextView tv_book_name;
        TextView tv_left_count;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_book_name = itemView.findViewById(R.id.tv_book_name);
            tv_left_count = itemView.findViewById(R.id.tv_left_count);
        }
    }


}
