/*
 * Lists the BearpalmBean options as checkboxes, keeping each one's checked state in the bean's
 * select flag so it survives view recycling and can be read from the caller's list. A tap toggles
 * that flag and refreshes all rows, and clearSelect unsets every flag; any number of options may
 * be selected together.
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

public class Filtrate3Adapter extends RecyclerView.Adapter<Filtrate3Adapter.ViewHolder> {
    private Context mContext;
    private List<BookTypeInfo.BearpalmBean> mData;
    public Filtrate3Adapter(Context mContext, List<BookTypeInfo.BearpalmBean> mData){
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
        final BookTypeInfo.BearpalmBean tagInfo =  mData.get(i);
        viewHolder.checkbox.setText(tagInfo.getBearPalmIdName()+"");
        // The bean drives both the check mark and the color on each bind, gray for unselected and
        // white for selected, so a recycled checkbox never keeps another row's look.
        viewHolder.checkbox.setChecked(tagInfo.isSelect());
        if(!tagInfo.isSelect()){
            viewHolder.checkbox.setTextColor(Color.parseColor("#9a9a9a"));
        }else{
            viewHolder.checkbox.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // The flag on the bean is the source of truth; toggling it and calling
        // notifyDataSetChanged redraws every row from the updated flags.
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
     * Requires a non-null list, whereas getItemCount treats null as empty. Clears all flags, then
     * refreshes once.
     */
    public void clearSelect(){
        for (BookTypeInfo.BearpalmBean bean:mData){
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
