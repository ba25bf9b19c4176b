/*
 * Shows a cabinet's grids as rows: grid label, borrow time, read marker, borrow count, a status
 * line and a three-column grid of that grid's books from a nested SubCabinetBookAdapter. Two
 * inputs shape each row. The isBorrow string, passed once to the constructor, hides the grid label
 * when it equals "2". Each bean's returnBookStatus decides whether the background image shows and
 * whether the status line holds a masked borrower name, a reservation notice or nothing.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.inteface.OnItemClickListener;
import com.cyritra.StringUtil;
import com.zalvador.R;
import com.zalvador.bean.CabinetBookInfo;

import java.util.List;

public class CabinetBookAdapter extends RecyclerView.Adapter<CabinetBookAdapter.ViewHolder> {

    private Context mContext;
    private List<CabinetBookInfo.ListBean> mData;



    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_bg;

        TextView tvGrid;
        TextView tvBorrowTime;
        TextView tvIsRead;
        TextView tvBorrowNum;
        RecyclerView mRecyclerView;
        TextView tv_user;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGrid = itemView.findViewById(R.id.tvGrid);
            tv_user = itemView.findViewById(R.id.tv_user);
            tvBorrowTime = itemView.findViewById(R.id.tvBorrowTime);
            tvIsRead = itemView.findViewById(R.id.tvIsRead);
            tvBorrowNum = itemView.findViewById(R.id.tvBorrowNum);
            mRecyclerView = itemView.findViewById(R.id.mRecyclerView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            // Set once per holder; a new nested adapter replaces the old one on each bind.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        }
    }

    /**
     * Fixed for the adapter's life and compared with "2" on every bind.
     */
    private String mIsBorrow;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private OnItemClickListener mOnItemClickListener;

    public CabinetBookAdapter(Context mContext, List<CabinetBookInfo.ListBean> mData, String isBorrow) {
        this.mContext = mContext;
        this.mData = mData;
        this.mIsBorrow = isBorrow;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_cabinet_book2, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        CabinetBookInfo.ListBean bean = mData.get(i);
        if (mIsBorrow.equals("2")) {
            viewHolder.tvGrid.setVisibility(View.GONE);
        } else {
            viewHolder.tvGrid.setVisibility(View.VISIBLE);
        }
        viewHolder.tvGrid.setText(bean.getGridId()+"柜");
        // An empty borrow time hides the line, so a recycled row does not keep an older time.
        if (StringUtil.empty(bean.getBorrowTime())) {
            viewHolder.tvBorrowTime.setVisibility(View.GONE);
        } else {
            viewHolder.tvBorrowTime.setVisibility(View.VISIBLE);
            viewHolder.tvBorrowTime.setText(bean.getBorrowTime());
        }

        // An isBorrowLog of 0 shows the read marker; any other value hides it.
        if (bean.getIsBorrowLog()==0) {
            viewHolder.tvIsRead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvIsRead.setVisibility(View.GONE);
        }

        int returnBookStatus = bean.getReturnBookStatus(); // 2 已预约，3 借阅中
        // Only status 1 hides the background image; 2, 3 and any other value show it.
        if (returnBookStatus == 1) {
            viewHolder.iv_bg.setVisibility(View.GONE);
        } else {
            viewHolder.iv_bg.setVisibility(View.VISIBLE);
        }
        if (returnBookStatus == 3) {
            String borrowUserName = bean.getBorrowUserName();
            // Names of two or more characters keep their last character readable, e.g. ABC becomes
            // **C; a name of one character or none is shown as a single star.
            if (borrowUserName.length()>1) {
                // mask every character of the borrower's name except the last one
                String lastName = borrowUserName.substring(borrowUserName.length() - 1);
                String firstName = borrowUserName.substring(0, borrowUserName.length() - 1);
                String regex = "[^x00-xff]|\\w";
                String s = firstName.replaceAll(regex, "*");
                String maskedName = s + lastName;
                viewHolder.tv_user.setText(maskedName + " 正在借阅");
            } else {
                viewHolder.tv_user.setText("* 正在借阅");
            }
            viewHolder.tv_user.setVisibility(View.VISIBLE);
        } else if (returnBookStatus == 2) {
            viewHolder.tv_user.setText("已预约");
            viewHolder.tv_user.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_user.setVisibility(View.GONE);
        }

        viewHolder.tvBorrowNum.setText("借阅次数"+bean.getBorrowCount()+"次");

        // A fresh nested adapter per bind, over this bean's own book list.
        SubCabinetBookAdapter adapter = new SubCabinetBookAdapter(mContext,bean.getGridBookList());
        viewHolder.mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
