/*
 * Lists membership cards in item_similar rows as a single choice. The selected card gets a
 * colorPrimary background and the others white. A tap sets the select flag on every card, rebinds
 * all rows and then reports the position to the listener.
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
import com.cyritra.UIUtil;
import com.zalvador.R;
import com.zalvador.bean.VipCardInfo;

import glide.GlideDisplayUtils;

import java.util.List;

/**
 * 会员卡列表，单选：点中的卡标为选中，其它取消
 */
public class VipAdapter extends RecyclerView.Adapter<VipAdapter.ViewHolder> {

    private Context mContext;
    private List<VipCardInfo.DataBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public VipAdapter(Context context, List<VipCardInfo.DataBean> list) {
        mContext = context;
        mData = list;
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
        VipCardInfo.DataBean bean = mData.get(position);
        GlideDisplayUtils.display(holder.iv_icon, bean.getVipImgUrl());
        // Builds the top info, a space, the money count and "元", so topInfo "X" with moneyCount 30
        // shows "X 30元".
        holder.tv_name.setText(bean.getTopInfo() + " " + bean.getMoneyCount() + "元");
        // When giveIsOpen is 1, the give explanation is shown; any other value shows the top hint.
        holder.tv_intro.setText(bean.getGiveIsOpen() == 1 ? bean.getGiveExplain() : bean.getTopHint());
        // Set on every bind because recycled rows keep their last background.
        holder.itemView.setBackgroundColor(UIUtil.getColor(bean.isSelect() ? R.color.colorPrimary : R.color.white));
        holder.itemView.setOnClickListener(v -> {
            // Compares by identity, so only the tapped card ends up selected. Clicking the second
            // of three cards leaves the flags false, true, false.
            for (VipCardInfo.DataBean card : mData) {
                card.setSelect(card == bean);
            }
            // A full rebind is needed because the previously selected row, wherever it is, must
            // repaint white.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_intro;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_intro = itemView.findViewById(R.id.tv_intro);
        }
    }
}
