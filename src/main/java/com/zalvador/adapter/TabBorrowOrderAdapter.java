/*
 * Binds pending book reservations to item_scan_borrow rows. Each row shows the creation time, the
 * pickup location with the book names joined, and the first book's cover. Its button calls
 * XHttpUtils.CancelBookOrder with the order's id and type. When the reply succeeds, its message is
 * shown, and a reply code of 1 sends a global broadcast. The adapter never removes the row itself,
 * so the list only changes when a receiver reloads the data.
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

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalvador.R;
import com.zalvador.bean.CodeInfo;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.BookOrderInfo;

import glide.GlideDisplayUtils;

import java.util.List;

/**
 * 待取书的预约单：预约时间、取书地点和书，可以取消。取消成功后发出以本类名为 action 的广播，借阅页据此刷新
 */
public class TabBorrowOrderAdapter extends RecyclerView.Adapter<TabBorrowOrderAdapter.ViewHolder> {

    private Context mContext;
    private List<BookOrderInfo.DataBean> mData;

    public TabBorrowOrderAdapter(Context context, List<BookOrderInfo.DataBean> list) {
        mContext = context;
        mData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scan_borrow, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BookOrderInfo.DataBean bean = mData.get(position);
        StringBuilder books = new StringBuilder();
        // getBookList must not be null. Names are joined with "、" only between entries, so ["A",
        // "B", "C"] gives "A、B、C".
        for (BookOrderInfo.DataBean.BookListBean book : bean.getBookList()) {
            books.append(books.length() > 0 ? "、" : "").append(book.getBookName());
        }
        // The cover comes from the first book only, and an order with no books loads no image.
        if (!bean.getBookList().isEmpty()) {
            GlideDisplayUtils.display(holder.iv_pic, bean.getBookList().get(0).getBookIml());
        }
        holder.tv_book_name.setText("预约时间：" + bean.getCreateTime());
        holder.tv_introduce.setText(bean.getSchoolLocation() + "：" + books);
        holder.btn_label.setText("取消预约");
        // Each tap sends a new request; the button is not disabled while one is pending.
        holder.btn_label.setOnClickListener(v -> XHttpUtils.getInstance().CancelBookOrder(bean.getOrderId(), bean.getOrderType(), new CommonBack() {
            @Override
            public void onResult(Error e, Object obj) {
                // An error or a null result shows nothing. Otherwise the result must be a
                // CodeInfo, and its message is shown whatever the code.
                if (e == null && obj != null) {
                    CodeInfo info = (CodeInfo) obj;
                    ToastUtils.showShort(info.getMessage());
                    if (info.getCode() == 1) {
                        // Context.sendBroadcast goes system-wide rather than through
                        // LocalBroadcastManager. The action is the fully qualified name of this
                        // class.
                        mContext.sendBroadcast(new Intent(TabBorrowOrderAdapter.class.getName()));
                    }
                }
            }
        }));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_book_name;
        TextView tv_introduce;
        QMUIRoundButton btn_label;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_book_name = itemView.findViewById(R.id.tv_book_name);
            tv_introduce = itemView.findViewById(R.id.tv_introduce);
            btn_label = itemView.findViewById(R.id.btn_label);
        }
    }
}
