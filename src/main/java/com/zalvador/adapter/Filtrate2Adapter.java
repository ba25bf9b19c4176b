/*
 * Lists book categories as checkboxes whose checked state lives in each bean's select flag rather
 * than in the views, so selections survive scrolling and the caller can read them back from its
 * own list. A tap flips that flag and rebinds every row, and clearSelect unsets all flags; several
 * categories can be selected at once.
 */
package com.zalvador.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalvador.R;
import com.zalvador.http.model.BookTypeInfo;

import java.util.List;

public class Filtrate2Adapter extends RecyclerView.Adapter<Filtrate2Adapter.ViewHolder> {
    private Context mContext;
    private List<BookTypeInfo.BookTypeBean> mData;
    public Filtrate2Adapter(Context mContext, List<BookTypeInfo.BookTypeBean> mData){
        this.mContext=mContext;
        this.mData=mData;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_filtrate,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final BookTypeInfo.BookTypeBean bookTypeBean =  mData.get(i);
        viewHolder.checkbox.setText(bookTypeBean.getCatsName()+"");
        // Check mark and text color both follow the bean on every bind: gray text when unselected,
        // white when selected.
        viewHolder.checkbox.setChecked(bookTypeBean.isSelect());
        if(!bookTypeBean.isSelect()){
            viewHolder.checkbox.setTextColor(Color.parseColor("#9a9a9a"));
        }else{
            viewHolder.checkbox.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // The click reads the bean flag, not the checkbox state, and flips it;
        // notifyDataSetChanged then rebinds so the check mark and color match the flag.
        viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect=bookTypeBean.isSelect();
                bookTypeBean.setSelect(!isSelect);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Unlike getItemCount, this needs a non-null list. It resets every flag to false and rebinds
     * all rows in one pass.
     */
    public void clearSelect(){
        for (BookTypeInfo.BookTypeBean bean:mData){
            bean.setSelect(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkbox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }
}
