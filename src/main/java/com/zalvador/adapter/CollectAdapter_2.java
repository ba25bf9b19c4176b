/*
 * Shows a list of book entries, each row with a rounded cover, title, author, press, an optional
 * first tag, a borrowability label and a read marker, and opens the book detail screen when a row
 * is tapped. onCreateViewHolder inflates item_collect_2, and the ViewHolder looks up its views
 * once so that onBindViewHolder only fills them from the entry at the given position.
 */
package com.zalvador.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvador.R;
import com.zalvador.activity.BookDetailActivity;
import com.zalvador.bean.BrowseInfo;

import glide.GlideDisplayUtils;

import java.util.List;

public class CollectAdapter_2 extends RecyclerView.Adapter<CollectAdapter_2.ViewHolder> {

    private Context mContext;
    /**
     * Stored as passed, not copied, so the caller's later edits appear once the caller notifies
     * the adapter; a null list gives zero rows.
     */
    private List<BrowseInfo.DataBean.ListBeanX> mData;

    public CollectAdapter_2(Context mContext, List<BrowseInfo.DataBean.ListBeanX> mData){
        this.mContext=mContext;
        this.mData=mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_collect_2,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Declared final so the click listener below can capture the entry bound to this holder.
        final BrowseInfo.DataBean.ListBeanX bean=mData.get(i);

        GlideDisplayUtils.displayCorner(viewHolder.iv_pic,bean.getBookImgUrl());
        viewHolder.tv_book_name.setText(bean.getBookName());

        // Both branches set visibility because recycled holders keep the state of an earlier row.
        // getList() must not be null. Only the first label is shown, so labels [A, B] display A.
        if(bean.getList().size()>0){
            viewHolder.tv_tag.setText(bean.getList().get(0).getLable());
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_tag.setVisibility(View.GONE);
        }

        // Only isBorrowOk equal to 1 counts as borrowable; any other value, such as 0 or 2, gets
        // the unavailable text in gray1.
        if(bean.getIsBorrowOk()==1){
            viewHolder.tv_state.setText("当前可借阅");
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }else{
            viewHolder.tv_state.setText("不可借阅");
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray1));
        }

        // The marker shows only when isRead is 2; every other value hides it, again resetting
        // recycled holders.
        if(bean.getIsRead()==2){
            viewHolder.iv_yd.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_yd.setVisibility(View.GONE);
        }

        viewHolder.tv_author.setText(bean.getBookAuthor());
        viewHolder.tv_publish.setText(bean.getPress());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the book's QR code under the "bookCode" extra and is
                // started from the adapter's context.
                Intent intent=new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("bookCode",bean.getBookQRcode());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_pic;
        TextView tv_book_name;
        TextView tv_author;
        TextView tv_publish;
        TextView tv_tag;
        ImageView iv_yd;
        TextView tv_state;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_pic=itemView.findViewById(R.id.iv_pic);
            tv_book_name=itemView.findViewById(R.id.tv_book_name);
            tv_author=itemView.findViewById(R.id.tv_author);
            tv_publish=itemView.findViewById(R.id.tv_publish);
            tv_tag=itemView.findViewById(R.id.tv_tag);
            iv_yd=itemView.findViewById(R.id.iv_yd);
            tv_state=itemView.findViewById(R.id.tv_state);
        }
    }
}
