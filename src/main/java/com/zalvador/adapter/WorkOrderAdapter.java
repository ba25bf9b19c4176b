/*
 * Lists breakage work orders, binding each ListBean into a row with a damage-level label, an
 * applicant and responsible-person line, the cover, price, expected compensation, up to three
 * timestamps and a status tag. The schedule string is first mapped to an index from 0 to 4, and
 * that index picks the tag text and background. Schedule "21" also shows the action button. Both
 * the row and the button open WorkOrderDetalisActivity, passing the work order's integer id under
 * the extra "id".
 */
package com.zalvador.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.zalvador.R;
import com.zalvador.activity.WorkOrderDetalisActivity;
import com.zalvador.bean.WorkOrderList;

import glide.GlideDisplayUtils;

import java.util.List;

public class WorkOrderAdapter extends RecyclerView.Adapter<WorkOrderAdapter.ViewHolder> {
    private List<WorkOrderList.DataBean.ListBean> mData;
    private Context mContext;

    public WorkOrderAdapter(List<WorkOrderList.DataBean.ListBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_work_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final WorkOrderList.DataBean.ListBean bean = mData.get(position);

        // Codes "1" to "4" map to slight damage, damage, severe damage and lost; any other code
        // sets no text.
        String damageCondition = bean.getDamageCondition();
        switch (damageCondition) {
            case "1":
                holder.tv_chengdu.setText("轻微损坏");
                break;
            case "2":
                holder.tv_chengdu.setText("损坏");
                break;
            case "3":
                holder.tv_chengdu.setText("严重损坏");
                break;
            case "4":
                holder.tv_chengdu.setText("丢失");
                break;
        }

        // Each half is added only when its name is non-empty, and the second half carries four
        // leading spaces as a separator. Applicant "X" with no responsible person gives "申请人：X";
        // with both filled, the two halves sit side by side.
        String personStr1 = "";
        String applyUser = bean.getApplyUser();
        if (!StringUtils.isEmpty(applyUser)){
            personStr1 = "申请人："+applyUser;

        }

        String personStr2 = "";
        String dutyUser = bean.getDutyUser();
        if (!StringUtils.isEmpty(dutyUser)){
            personStr2 = "    责任人："+dutyUser;
        }
        String personStr = personStr1+personStr2;
        holder.tv_person.setText(personStr);

        GlideDisplayUtils.display(holder.iv_icon, bean.getBookCoverUrl());
        holder.tv_name.setText(bean.getBookName());
        // Price and compensation are shown exactly as the bean returns them, with the suffix "元"
        // added.
        holder.tv_price.setText("绘本定价："+bean.getBookPricing()+"元");
        holder.tv_peichang.setText("预计赔偿金额："+bean.getDiscountPrice()+"元");
        holder.tv_time_sq.setText("申请时间："+bean.getCreateTime());

        // An empty confirm or finish time clears the text rather than hiding the view, so the row
        // keeps its layout.
        String affirmTime = bean.getAffirmTime();
        if (StringUtils.isEmpty(affirmTime)){
            holder.tv_time_qr.setText("");
        }else {
            holder.tv_time_qr.setText("确认时间："+affirmTime);
        }

        String accomplishTime = bean.getAccomplishTime();
        if (StringUtils.isEmpty(accomplishTime)){
            holder.tv_time_wc.setText("");
        }else {
            holder.tv_time_wc.setText("完成时间："+accomplishTime);
        }

        String schedule = bean.getSchedule();
        // Stays -1 for codes outside 10, 20, 21, 30 and 31, and -1 matches no case below, so the
        // tag is not set.
        int state = -1;
        switch (schedule){
            case "10":
                state = 0;
                break;
            case "20":
                state = 1;
                break;
            case "21":
                state = 2;
                break;
            case "30":
                state = 3;
                break;
            case "31":
                state = 4;
                break;
        }

        // States 0 and 1 share the tag_hong background. 2 uses tag_ju, 3 uses tag_hui and 4 uses
        // tag_lv.
        switch (state){
            case 0:
                holder.tv_state.setText("待确认");
                holder.tv_state.setBackgroundResource(R.drawable.tag_hong);
                break;
            case 1:
                holder.tv_state.setText("已确认");
                holder.tv_state.setBackgroundResource(R.drawable.tag_hong);
                break;
            case 2:
                holder.tv_state.setText("待支付");
                holder.tv_state.setBackgroundResource(R.drawable.tag_ju);
                break;
            case 3:
                holder.tv_state.setText("已撤销");
                holder.tv_state.setBackgroundResource(R.drawable.tag_hui);
                break;
            case 4:
                holder.tv_state.setText("已支付");
                holder.tv_state.setBackgroundResource(R.drawable.tag_lv);
                break;
        }

        //判断按钮显示
        if (schedule.equals("21")){
            holder.bt_ok.setVisibility(View.VISIBLE);
        }else {
            holder.bt_ok.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured at bind time, so the id sent is that of the order bound to
                // this holder.
                int breakageWorkOrderId  = bean.getBreakageWorkOrderId();

                Intent intent = new Intent(mContext, WorkOrderDetalisActivity.class);
                intent.putExtra("id", breakageWorkOrderId);
                mContext.startActivity(intent);

            }
        });

        holder.bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen with the same extra as a row tap.
                int breakageWorkOrderId  = bean.getBreakageWorkOrderId();

                Intent intent = new Intent(mContext, WorkOrderDetalisActivity.class);
                intent.putExtra("id", breakageWorkOrderId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Looks up each row view once per inflated layout for reuse across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_chengdu,tv_person,tv_name,tv_price,tv_peichang,tv_time_sq,tv_time_qr,tv_time_wc,tv_state;
        ImageView iv_icon;
        Button bt_ok;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_chengdu = itemView.findViewById(R.id.tv_chengdu);
            tv_person = itemView.findViewById(R.id.tv_person);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_peichang = itemView.findViewById(R.id.tv_peichang);
            tv_time_sq = itemView.findViewById(R.id.tv_time_sq);
            tv_time_qr = itemView.findViewById(R.id.tv_time_qr);
            tv_time_wc = itemView.findViewById(R.id.tv_time_wc);
            tv_state = itemView.findViewById(R.id.tv_state);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            bt_ok = itemView.findViewById(R.id.bt_ok);
        }
    }
}
