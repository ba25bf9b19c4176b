/*
 * Shows scanned books in rows of R.layout.item_scan_borrow, with a cover image, book name,
 * introduction and the category name on a round button. Row taps and long presses are reported by
 * position to the OnItemClickListener given to setItemClickListener. The constructor keeps the
 * caller's list by reference. Stable ids are turned on, but getItemId returns the position, so an
 * id belongs to a slot rather than to a book.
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
import com.zalvador.http.model.BookInfo_Model;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import glide.GlideDisplayUtils;

import java.util.List;

/**
 * @ Describe 扫码借出   adapter
 */
public class ScanBorrowAdapter extends RecyclerView.Adapter<ScanBorrowAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private List<BookInfo_Model> list;

    public ScanBorrowAdapter(Context context, List<BookInfo_Model> list) {
        mContext = context;
        this.list = list;
        this.setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scan_borrow, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        BookInfo_Model bookInfo_model = list.get(position);
        GlideDisplayUtils.display(holder.iv_pic, bookInfo_model.getBookPic());
        holder.tv_book_name.setText(bookInfo_model.getBooksName());
        holder.tv_introduce.setText(bookInfo_model.getBookInfo());

        // The button only shows the category name here; no click handler is set on it in this
        // adapter.
        holder.btn_label.setText(bookInfo_model.getCatsName());

        // 注册item点击
        holder.itemView.setOnClickListener(v -> {
            // The null check lets the row be tapped before a listener is set, and the position
            // passed is the one from bind time.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(position);
        });
        // 注册item长按
        holder.itemView.setOnLongClickListener(v -> {
            if (mItemClickListener != null)
                mItemClickListener.onItemLongClick(position);
            // Returning true consumes the long press, so the row's click listener does not also
            // fire when the finger lifts.
            return true;
        });
        // 可以用来标记item，以免拖动时item重用混乱，也可以用另一个自定义Bean封装数据
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 设置item点击监听
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pic;
        TextView tv_book_name;
        TextView tv_introduce;
        QMUIRoundButton btn_label;

        public ViewHolder(View view) {
            super(view);
            iv_pic = view.findViewById(R.id.iv_pic);
            tv_book_name = view.findViewById(R.id.tv_book_name);
            tv_introduce = view.findViewById(R.id.tv_introduce);
            btn_label = view.findViewById(R.id.btn_label);
        }
    }
}
