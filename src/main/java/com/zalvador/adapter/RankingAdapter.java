/*
 * Lists borrowing rankings starting from the fourth entry, because the first three entries of the
 * list are never shown as rows. Row i shows list entry i + 3 with rank number i + 4, giving the
 * child name, class name and number of books borrowed. The list is taken by reference in the
 * constructor and read on every bind.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvador.R;
import com.zalvador.bean.ReadRankingInfo;

import java.util.List;

/**
 * @ Describe 借阅排行 adapter，前三名不在列表中显示
 */
public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder> {
    private Context mContext;
    private List<ReadRankingInfo.DataBean.ListBean> mData;
    private int mType;
    public RankingAdapter(Context context, List<ReadRankingInfo.DataBean.ListBean> list) {
        mData = list;
        mContext = context;
    }

    public void setType(int type) {
        mType = type;
    }

    @NonNull
    @Override
    public RankingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ranking, viewGroup, false);
        return new RankingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RankingAdapter.ViewHolder viewHolder, int position) {
        // Rows are shifted by three, so row 0 reads list index 3 and shows rank 4.
        int adapterPosition = position + 3;
        ReadRankingInfo.DataBean.ListBean bean = mData.get(adapterPosition);
        viewHolder.tv_name.setText(bean.getBabyName());
        viewHolder.tv_classes.setText(bean.getClassesName());
        viewHolder.tv_read_count.setText(bean.getBorrowBookCount() + "");
        viewHolder.tv_ranking.setText((adapterPosition + 1) + "");
    }

    @Override
    public int getItemCount() {
        // The row count is the list size minus three when the list has more than three entries.
        // For example, 10 entries give 7 rows, and 3 or fewer entries give none.
        return mData.size() > 3 ? (mData == null ? 0 : mData.size() - 3) : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ranking;
        TextView tv_name, tv_classes, tv_read_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ranking = itemView.findViewById(R.id.tv_ranking);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_classes = itemView.findViewById(R.id.tv_classes);
            tv_read_count = itemView.findViewById(R.id.tv_read_count);
        }
    }
}
