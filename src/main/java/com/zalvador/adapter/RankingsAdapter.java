/*
 * Lists ranking entries in rows of R.layout.layout_rankings, showing the rank as "第N名", the class
 * name and the subscriber count as "N人". Only the tvExamine view in each row is clickable, and its
 * taps report the bound position to an optional OnItemClickListener. The constructor keeps the
 * list by reference, and it is read directly for both the row count and binding.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.inteface.OnItemClickListener;
import com.zalvador.R;
import com.zalvador.bean.RankingsBean;

import java.util.List;

/**
 * 排行榜列表  adapter
 */
public class RankingsAdapter extends RecyclerView.Adapter<RankingsAdapter.ViewHolder>{
    private List<RankingsBean> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public RankingsAdapter(Context context, List<RankingsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_rankings, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        RankingsBean rankingsBean = mList.get(position);
        // The rank shown comes from the bean's own rank number, not from the row position. For
        // example, a bean with rank number 2 shows "第2名" whatever row it is in.
        viewHolder.tvRanking.setText("第"+rankingsBean.getRankNo()+"名");
        // Appending "" turns the class name into text, so a null value would show as "null".
        viewHolder.tvGrade.setText(rankingsBean.getClassesName()+"");
        viewHolder.tvPeople.setText(rankingsBean.getSubscribeNum() + "人");

        // Only the tvExamine view gets a listener, so tapping elsewhere in the row reports
        // nothing. The null check allows taps before a listener is set.
        viewHolder.tvExamine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRanking;
        TextView tvGrade;
        TextView tvPeople;
        TextView tvExamine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRanking = itemView.findViewById(R.id.tvRanking);
            tvGrade = itemView.findViewById(R.id.tvGrade);
            tvPeople = itemView.findViewById(R.id.tvPeople);
            tvExamine = itemView.findViewById(R.id.tvExamine);
        }
    }
}
