/*
 * Lists the age ranges as checkboxes whose checked state is held in each BookAgeBean's select
 * flag, so the caller's list always records what the user picked. Tapping toggles that flag and
 * redraws every row; clearSelect turns all flags off. Selection is not exclusive, so several
 * ranges can be on at once.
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

public class FiltrateAdapter extends RecyclerView.Adapter<FiltrateAdapter.ViewHolder> {
    private Context mContext;
    private List<BookTypeInfo.BookAgeBean> mData;
    public FiltrateAdapter(Context mContext, List<BookTypeInfo.BookAgeBean> mData){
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
        final BookTypeInfo.BookAgeBean tagInfo =  mData.get(i);
        viewHolder.checkbox.setText(tagInfo.getFitAgeName()+"");
        // Check mark and text color are both taken from the bean each time, gray when off and
        // white when on, which resets state a recycled checkbox carried from another row.
        viewHolder.checkbox.setChecked(tagInfo.isSelect());
        if(!tagInfo.isSelect()){
            viewHolder.checkbox.setTextColor(Color.parseColor("#9a9a9a"));
        }else{
            viewHolder.checkbox.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // The toggle is applied to the bean rather than read from the view, and the full refresh
        // then redraws the check mark and color from the new flag.
        viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect=tagInfo.isSelect();
                tagInfo.setSelect(!isSelect);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Needs a non-null list, unlike getItemCount. Every flag is set to false before a single
     * refresh.
     */
    public void clearSelect(){
        for (BookTypeInfo.BookAgeBean bean:mData){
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
