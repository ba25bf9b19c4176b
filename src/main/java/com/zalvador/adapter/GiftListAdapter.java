/*
 * Shows gifts that can be bought with points, each row with its first picture, name, price in
 * points and one of two status buttons chosen by comparing the price with the user's score and the
 * remaining stock. The caller supplies the score through setScore and receives row taps, by
 * position, through setItemClickListener.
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
import com.zalvador.http.model.GiftList_Result;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import glide.GlideDisplayUtils;

import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.ViewHolder> {
    private Context mContext;
    private List<GiftList_Result.ListBean> list;
    private OnItemClickListener mItemClickListener;
    /**
     * Starts at 0 until setScore is called. setScore does not notify, so call it before rows bind
     * or refresh the adapter afterwards.
     */
    private long myScore;

    public GiftListAdapter(Context mContext,List<GiftList_Result.ListBean> list){
        this.mContext=mContext;
        this.list=list;
        // Ids come from getItemId, which returns the position, so each item's id equals its index.
        this.setHasStableIds(true);
    }

    public void setScore(long score){
        myScore=score;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_gift_list,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        final GiftList_Result.ListBean bean=list.get(i);
        // split drops trailing empty strings: "a.jpg;b.jpg" loads a.jpg, while a value made only
        // of semicolons gives length 0 and no image is loaded.
        String[] pics=bean.getGiftImgUrl().split(";");
        if(pics.length!=0) {
            GlideDisplayUtils.display(viewHolder.iv_pic, pics[0]);
        }

        viewHolder.tv_name.setText(bean.getGiftName());

        viewHolder.tv_jifen.setText(bean.getGiftScore() + " 积分");

        // The score check comes first: with price 500 and score 300 the row shows insufficient
        // points even if stock is 0. Stock is checked only when affordable, and a surplus of 0 or
        // below counts as out of stock.
        if(bean.getGiftScore()> myScore){ //积分不足
            viewHolder.btn_status_1.setVisibility(View.GONE);
            viewHolder.btn_status_0.setVisibility(View.VISIBLE);
            viewHolder.btn_status_0.setText("积分不足");
        }else if(bean.getSurplus()<=0){ //商品不足
            viewHolder.btn_status_1.setVisibility(View.GONE);
            viewHolder.btn_status_0.setVisibility(View.VISIBLE);
            viewHolder.btn_status_0.setText("商品不足");
        }else{ //兑换商品
            viewHolder.btn_status_0.setVisibility(View.GONE);
            viewHolder.btn_status_1.setVisibility(View.VISIBLE);
            viewHolder.btn_status_1.setText("兑换商品");
        }

        // Reports the position captured at bind time; nothing happens while no listener is set.
        viewHolder.itemView.setOnClickListener(v -> {
            if(mItemClickListener !=null){
                mItemClickListener.onItemClick(i);
            }
        });

        viewHolder.itemView.setTag(i);

    }

    @Override
    public int getItemCount() {
        // list must not be null here, since there is no null check.
        return list.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_pic;
        TextView tv_name;
        TextView tv_jifen;
        QMUIRoundButton btn_status_0;
        QMUIRoundButton btn_status_1;

        public ViewHolder(View view){
            super(view);
            iv_pic=view.findViewById(R.id.iv_pic);
            tv_name=view.findViewById(R.id.tv_name);
            tv_jifen=view.findViewById(R.id.tv_jifen);
            btn_status_0=view.findViewById(R.id.btn_status_0);
            btn_status_1=view.findViewById(R.id.btn_status_1);
        }
    }
}
