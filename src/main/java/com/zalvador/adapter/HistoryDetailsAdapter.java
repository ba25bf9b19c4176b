/*
 * Shows a list of books with a rounded cover, title, author, press and a row of tag labels built
 * at bind time, one inflated view per tag. Taps are forwarded, by position, to the listener set
 * with setOnItemClickListener; with none set, a tap does nothing.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.inteface.OnItemClickListener;
import com.zalvador.R;
import com.zalvador.bean.HistoryDetailsInfo;

import glide.GlideDisplayUtils;

import java.util.List;

public class HistoryDetailsAdapter extends RecyclerView.Adapter<HistoryDetailsAdapter.ViewHolder> {
    private Context mContext;
    private List<HistoryDetailsInfo> mData;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }

    public HistoryDetailsAdapter(Context mContext, List<HistoryDetailsInfo> mData){
        this.mContext=mContext;
        this.mData=mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_history_details,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        HistoryDetailsInfo info=mData.get(i);
        GlideDisplayUtils.displayCorner(viewHolder.iv_pic,info.getBookIml());
        viewHolder.tv_book_name.setText(info.getBookName());
        // Removes labels left by the row this holder showed before; without it, recycled rows
        // would pile up labels from earlier books.
        viewHolder.ll_type.removeAllViews();
        if(info.getListTable().size()!=0){
            // One params object is shared by every label in the row, giving each a 10-pixel right
            // margin; three tags produce three labels with three gaps.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin=10;
            for (int j=0;j<info.getListTable().size();j++) {
                // Inflated without a parent, so the layout's own root params are dropped and the
                // params passed to addView apply instead.
                View labelView = LayoutInflater.from(mContext).inflate(R.layout.layout_label, null);
                TextView tv_type=labelView.findViewById(R.id.tv_type);
                tv_type.setText(info.getListTable().get(j).getLable());
                viewHolder.ll_type.addView(labelView,layoutParams);
            }
        }
        viewHolder.tv_author.setText(info.getBookAuthor());
        viewHolder.tv_publish.setText(info.getPress());
        // The listener receives the position captured when this holder was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mData==null?0:mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_pic;
        TextView tv_book_name;
        TextView tv_total;
        TextView tv_surplues;
        TextView tv_author;
        TextView tv_publish;
        LinearLayout ll_type;
        ImageView iv_voice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_pic=itemView.findViewById(R.id.iv_pic);
            tv_book_name=itemView.findViewById(R.id.tv_book_name);
            tv_total=itemView.findViewById(R.id.tv_total);
            tv_surplues=itemView.findViewById(R.id.tv_surplues);
            tv_author=itemView.findViewById(R.id.tv_author);
            tv_publish=itemView.findViewById(R.id.tv_publish);
            ll_type=itemView.findViewById(R.id.ll_type);
            iv_voice=itemView.findViewById(R.id.iv_voice);
        }
    }
}
