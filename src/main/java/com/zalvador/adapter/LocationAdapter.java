/*
 * Shows groups of schools, each outer row holding a nested vertical list fed by a SchoolAdapter
 * built from that group's schools. Taps inside a nested list first update the tapped school's
 * state and are then forwarded, with both the outer and inner positions, to the
 * OnAddClickListener; deletions go to the same listener. That listener is used without null
 * checks, so it must be set before any row is tapped.
 */
package com.zalvador.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvador.R;
import com.zalvador.http.model.LocationModel;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    private Context mContext;
    private List<LocationModel> list;
    /**
     * Refers only to the inner adapter of the most recently bound row, because each bind replaces
     * it.
     */
    SchoolAdapter schoolAdapter;
    OnAddClickListener onItemAddClick;

    public LocationAdapter(Context context, List<LocationModel> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        LocationModel locationModel = list.get(position);

        // Only isMember == 0 rows with a school can be deleted. The second argument sent is the
        // organization id of the group's first school, not a child position. The listener is
        // called without a null check, so it has to be set first.
        if (locationModel.getIsMember() == 0 && locationModel.getListSchoolModel() != null && locationModel.getListSchoolModel().size() != 0) {//可以删除
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.ivDelete.setOnClickListener(v -> onItemAddClick.onDeleteItemClick(position, locationModel.getListSchoolModel().get(0).getOrganizationId()));
        } else {
            viewHolder.ivDelete.setVisibility(View.GONE);
        }

        if (locationModel.getListSchoolModel() != null && locationModel.getListSchoolModel().size() != 0) {
            // A new inner adapter is built on every bind, so the nested list always reflects this
            // group's current schools.
            schoolAdapter = new SchoolAdapter(mContext, locationModel.getListSchoolModel());
            viewHolder.layRecyclerView.setAdapter(schoolAdapter);
            // The tapped school's state is set to toDetail before forwarding, so the caller sees
            // the updated model along with the outer position, the inner position and the flag.
            schoolAdapter.setOnAddClickListener((childPosition, toDetail) -> {
                locationModel.getListSchoolModel().get(childPosition).setState(toDetail);
                onItemAddClick.onItemClick(position, childPosition, toDetail);
            });
        } else {
            // Detaching the adapter stops a recycled row from showing the previous group's
            // schools.
            viewHolder.layRecyclerView.setAdapter(null);
        }
    }


    @Override
    public int getItemCount() {
        // list must be non-null here.
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_location, viewGroup, false));

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvLocation;
        RecyclerView layRecyclerView;
        LinearLayout lineItem;
        ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            layRecyclerView = itemView.findViewById(R.id.layRecyclerView);
            // The layout manager is made once per holder and reused across binds; with nested
            // scrolling off, the inner list moves with the outer one instead of scrolling
            // separately.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layRecyclerView.setLayoutManager(linearLayoutManager);
            layRecyclerView.setNestedScrollingEnabled(false);
            lineItem = itemView.findViewById(R.id.lineItem);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }


    public void setOnAddClickListener(OnAddClickListener mOnAddClickListener) {
        onItemAddClick = mOnAddClickListener;
    }

    /**
     * In both callbacks, the first argument is the position of the outer row.
     */
    public interface OnAddClickListener {
        void onDeleteItemClick(int groupPosition, int childPosition);

        void onItemClick(int groupPosition, int childPosition, boolean toDetail);
    }

}
