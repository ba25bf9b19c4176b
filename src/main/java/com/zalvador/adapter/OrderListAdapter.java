/*
 * Shows gift exchange orders in rows of R.layout.item_order_list: the first gift image, name,
 * count, total points, notes, exchange time and end time. Each row also has a button whose label
 * and enabled state follow the order status. The constructor keeps the list by reference, and
 * getItemId returns the position, so ids follow slots. Long presses on a row, and taps on the
 * button when the status is 2, are reported by position to the OnItemClickListener given to
 * setItemClickListener.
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
import com.zalvador.http.model.Order_Result;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import glide.GlideDisplayUtils;

import java.util.List;

/**
 * @ Describe 兑换订单 adapter
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private List<Order_Result.ListBean> list;

    public OrderListAdapter(Context context, List<Order_Result.ListBean> list) {
        mContext = context;
        this.list = list;
        this.setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Order_Result.ListBean bean = list.get(position);
        // The image field holds URLs joined by ';', and only the first piece is shown.
        // String.split drops trailing empty pieces, so a value made only of separators such as
        // ";;" gives an empty array, and the length check then skips loading.
        String[] split = bean.getGiftImgUrl().split(";");
        if (split.length != 0) GlideDisplayUtils.display(holder.iv_pic, split[0]);
        holder.tv_name.setText(bean.getGiftName());
        holder.tv_count.setText("x " + bean.getGiftCount());
        // Total points are the gift count times the per-gift score, kept as a long. For example, 3
        // gifts at 200 points each show "600 积分".
        long jifen = bean.getGiftCount() * bean.getScore();
        holder.tv_jifen.setText(jifen + " 积分");
        holder.tv_remark.setText("备注：" + bean.getNotes());
        holder.tv_change_time.setText(bean.getCreateTime());
        holder.tv_confirm_time.setText(bean.getEndTime());
        // Status 1 shows a disabled "待发货" button. Status 2 shows an enabled "确认收货" button that
        // reports its tap. Status 3 shows a disabled "已收货" button. Any other value sets nothing on
        // the button, so a reused row keeps whatever its last bind gave it.
        if (bean.getStatus() == 1) {
            holder.btn_confirm.setEnabled(false);
            holder.btn_confirm.setText("待发货");
        } else if (bean.getStatus() == 2) {
            holder.btn_confirm.setEnabled(true);
            holder.btn_confirm.setText("确认收货");
            holder.btn_confirm.setOnClickListener(v -> mItemClickListener.onItemClick(position));
        } else if (bean.getStatus() == 3) {
            holder.btn_confirm.setEnabled(false);
            holder.btn_confirm.setText("已收货");
        }

        // 长按
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (mItemClickListener != null)  mItemClickListener.onItemLongClick(position);
                return false;
            }
        });
        // 可以用来标记item，以免拖动时item重用混乱，也可以用另一个自定义Bean封装数据
        holder.itemView.setTag(position);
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

        ImageView iv_pic;
        TextView tv_remark;
        TextView tv_name;
        TextView tv_count;
        TextView tv_jifen;
        TextView tv_change_time;
        TextView tv_confirm_time;
        QMUIRoundButton btn_confirm;

        public ViewHolder(View view) {
            super(view);
            iv_pic = view.findViewById(R.id.iv_pic);
            tv_remark = view.findViewById(R.id.tv_remark);
            tv_name = view.findViewById(R.id.tv_name);
            tv_count = view.findViewById(R.id.tv_count);
            tv_jifen = view.findViewById(R.id.tv_jifen);
            tv_change_time = view.findViewById(R.id.tv_change_time);
            tv_confirm_time = view.findViewById(R.id.tv_confirm_time);
            btn_confirm = view.findViewById(R.id.btn_confirm);
        }
    }
}
