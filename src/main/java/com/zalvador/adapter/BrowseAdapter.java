/*
 * Lists recently played items from a list of Recent_Model, each row with a rounded cover, name,
 * introduction and a play count. Each bind reads one model by position and fills the views; it
 * reuses the item_voice_book layout but hides that layout's type and age labels.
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
import com.zalvador.http.model.Recent_Model;

import glide.GlideDisplayUtils;

import java.util.List;

public class BrowseAdapter extends RecyclerView.Adapter<BrowseAdapter.ViewHolder> {

    private Context mContext;
    /**
     * A null list shows no rows; otherwise it is read by position on each bind.
     */
    private List<Recent_Model> mData;

    public BrowseAdapter(Context mContext, List<Recent_Model> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pic;
        TextView tv_book_name;
        TextView tv_read_count;
        TextView tv_introduce;
        TextView tv_type;
        TextView tv_age;
        TextView tv_read_chapter;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_book_name = itemView.findViewById(R.id.tv_book_name);
            tv_read_count = itemView.findViewById(R.id.tv_read_count);
            tv_introduce = itemView.findViewById(R.id.tv_introduce);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_age = itemView.findViewById(R.id.tv_age);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_voice_book, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final Recent_Model bean = mData.get(i);
        // Loads the model's image with rounded corners into the cover view.
        GlideDisplayUtils.displayCorner(viewHolder.iv_pic,bean.getImg());
        viewHolder.tv_book_name.setText(bean.getNAME());
        viewHolder.tv_introduce.setText(bean.getIntroduce());
        // Hidden on every bind, so no row of this list shows either label, recycled ones included.
        viewHolder.tv_age.setVisibility(View.GONE);
        viewHolder.tv_type.setVisibility(View.GONE);
        // The count is followed by a fixed suffix, e.g. a play count of 12 shows as 12次收听.
        viewHolder.tv_read_count.setText(bean.getPlayNum()+"次收听");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

}
