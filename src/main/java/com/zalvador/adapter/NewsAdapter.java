/*
 * Binds message beans into rows of R.layout.item_message, filling in the title, content and time
 * and choosing one of three icons from the message type. The constructor keeps the caller's list
 * by reference, so the caller owns it and must notify the adapter after changing it. Row taps are
 * passed by position to an optional OnItemClickListener from setItemClickListener. That field is
 * read when the tap happens, so the listener can be set before or after rows are bound.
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
import com.zalvador.http.model.NewsList_Result;

import java.util.List;

/**
 * @ Describe 消息 adapter
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private List<NewsList_Result.ListBean> list;

    public NewsAdapter(Context context, List<NewsList_Result.ListBean> list) {
        mContext = context;
        this.list = list;
        // Stable ids are turned on, but getItemId returns the position itself, so an id belongs to
        // a row slot rather than to a bean.
        this.setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // position indexes straight into the shared list, so it has to be below getItemCount,
        // which is the list size.
        NewsList_Result.ListBean bean = list.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_content.setText(bean.getContext());
        holder.tv_time.setText(bean.getCreateTime());
        // 设置item点击
        holder.itemView.setOnClickListener(v -> {if (mItemClickListener != null) mItemClickListener.onItemClick(position);});
        // 可以用来标记item，以免拖动时item重用混乱，也可以用另一个自定义Bean封装数据
        holder.itemView.setTag(position);

        // Types 1, 2 and 7 get ic_msg1, and types 4 and 6 get ic_msg2. Every other value, whether
        // listed (3, 5, 8, 9) or not, goes to the default branch and gets ic_msg3. For example,
        // type 6 shows ic_msg2 and type 10 shows ic_msg3.
        switch (bean.getMsgType()) {
            case 1:
            case 2:
            case 7:
                holder.iv_icon.setImageResource(R.drawable.ic_msg1);
                break;
            case 4:
            case 6:
                holder.iv_icon.setImageResource(R.drawable.ic_msg2);
                break;
            case 3:
            case 5:
            case 8:
            case 9:
            default:
                holder.iv_icon.setImageResource(R.drawable.ic_msg3);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
        ImageView iv_icon;
        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            tv_time = view.findViewById(R.id.tv_time);
            iv_icon = view.findViewById(R.id.iv_icon);
        }
    }
}
