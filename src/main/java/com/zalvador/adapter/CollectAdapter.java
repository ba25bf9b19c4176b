/*
 * Shows a list of books from CollectInfo beans: each row has a rounded cover, name, the first
 * label, an available or unavailable status, a read marker and a horizontal strip built from the
 * bean's TongGridBook list by a nested SubCollectAdapter. Tapping a row opens BookDetailActivity,
 * naming the book by its QR code with type 1, or by its id with type 2 when the code is empty. All
 * row content is read from the beans on each bind; the adapter keeps no per-row state.
 */
package com.zalvador.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.zalvador.R;
import com.zalvador.activity.BookDetailActivity;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.CollectInfo;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;

import glide.GlideDisplayUtils;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {

    private Context mContext;
    private List<CollectInfo.DataBean.ListBeanX> mData;
    private int mType;

    public CollectAdapter(Context mContext, List<CollectInfo.DataBean.ListBeanX> mData, int mType) {
        this.mContext = mContext;
        this.mData = mData;
        this.mType = mType;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pic;
        TextView tv_book_name;
        TextView tv_tag;
        TextView tv_state;
        ImageView iv_yd;
        RecyclerView recycler_view;
        FrameLayout fl_like;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            fl_like = itemView.findViewById(R.id.fl_like);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_book_name = itemView.findViewById(R.id.tv_book_name);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_state = itemView.findViewById(R.id.tv_state);
            iv_yd = itemView.findViewById(R.id.iv_yd);
            recycler_view = itemView.findViewById(R.id.recycler_view);
            // Horizontal strip set once per holder, while the nested adapter is replaced on each
            // bind.
            recycler_view.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_collect, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final CollectInfo.DataBean.ListBeanX bean = mData.get(i);
        GlideDisplayUtils.displayCorner(viewHolder.iv_pic,bean.getBookImgUrl());
        viewHolder.tv_book_name.setText(bean.getBookName());
        List<CollectInfo.DataBean.ListBeanX.ListBean> lableList = bean.getList();
        // An empty label list hides the tag; otherwise only the first label is shown and the rest
        // are ignored.
        if (lableList.size()<=0) {
            viewHolder.tv_tag.setVisibility(View.GONE);
        } else {
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            viewHolder.tv_tag.setText(lableList.get(0).getLable());
        }
        // Only isBorrowOk 1 shows the available text in the primary color; every other value shows
        // the unavailable text in gray.
        if (bean.getIsBorrowOk() == 1) {
            viewHolder.tv_state.setText("当前可借阅");
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            viewHolder.tv_state.setText("不可借阅");
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray1));
        }
        // Only isRead 2 shows the marker; every other value hides it.
        if (bean.getIsRead() == 2) {
            viewHolder.iv_yd.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_yd.setVisibility(View.GONE);
        }
        // The section holding the strip is hidden when the list is empty, so no empty frame
        // appears.
        if (bean.getTongGridBook().size()>0) {
            viewHolder.fl_like.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fl_like.setVisibility(View.GONE);
        }

        SubCollectAdapter adapter = new SubCollectAdapter(mContext,bean.getTongGridBook());
        viewHolder.recycler_view.setAdapter(adapter);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at tap time, so it reads the bean as it is then; bookCode is sent as a
                // string and type as an int.
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                String qCode = bean.getBookQRcode();
                int type;
                // without a QR code the book is opened by its id
                if (StringUtils.isEmpty(qCode)) {
                    qCode = bean.getBookId()+"";
                    // E.g. a book with id 57 and no QR code opens with bookCode "57" and type 2.
                    type = 2;
                } else {
                    type = 1;
                }
                intent.putExtra("bookCode",qCode);
                intent.putExtra("type",type);
                mContext.startActivity(intent);
            }
        });
    }

    private void collect(CollectInfo.DataBean.ListBeanX bean, final ViewHolder viewHolder) {
        String qCode = bean.getBookQRcode();
        XHttpUtils.getInstance().Collect(qCode, new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result == null) return;
                CodeInfo codeInfo = (CodeInfo) result;
                codeInfo.getCode();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
    }
}
