/*
 * Shows school notices in item_message rows. Each row shows the bean's title, content and creation
 * time as given, under the same fixed icon. The adapter holds the list by reference and only
 * displays it. It has no click handling, and its item count follows the list size at the time it
 * is read.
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
import com.zalvador.bean.SchoolMatterInfo;

import java.util.List;

/**
 * 首页的学校通知
 */
public class SchoolMatterAdapter extends RecyclerView.Adapter<SchoolMatterAdapter.ViewHolder> {

    private Context mContext;
    private List<SchoolMatterInfo.ListBean> mData;

    /**
     * The list comes first and the context second, the reverse of SchoolAdapter's constructor.
     */
    public SchoolMatterAdapter(List<SchoolMatterInfo.ListBean> list, Context context) {
        mData = list;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SchoolMatterInfo.ListBean bean = mData.get(position);
        // Every row gets the same drawable, whatever the notice.
        holder.iv_icon.setImageResource(R.drawable.ic_msg1);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_content.setText(bean.getContent());
        holder.tv_time.setText(bean.getCreateTime());
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list, so getItemCount never dereferences null.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;

        /**
         * Views are looked up once here and reused each time a recycled row is bound.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
