/*
 * Shows picked LocalMedia images in a grid that always ends with one extra "add" cell.
 * getItemCount is therefore the list size plus one, or exactly one when the list is null. Taps on
 * the add cell go to the onAddPicClickListener. Each image cell has a delete icon that removes its
 * item from the caller's list, which is held by reference, and then notifies the removal. For each
 * image, the path shown is picked from the crop path, the compressed path or the original path.
 */
package com.zalvador.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvador.R;

import java.util.List;

/**
 * @ Describe  图片列表 adapter
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.ViewHolder> {
    private Context mContext;
    private List<LocalMedia> mData;
    private onAddPicClickListener mOnAddPicClickListener;

    public void setOnAddPicClickListener(onAddPicClickListener listener) {
        mOnAddPicClickListener = listener;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public PictureAdapter(List<LocalMedia> list, Context context) {
        mData = list;
        mContext = context;
    }

    @NonNull
    @Override
    public PictureAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_picture, viewGroup, false);
        return new PictureAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureAdapter.ViewHolder holder, int position) {
        // The add cell sits at the index equal to the list size. With 2 images, positions 0 and 1
        // are pictures and position 2 is the add button. When the list is null, the single cell is
        // the add button. The delete icon is made invisible here because a recycled picture holder
        // may have shown it.
        if (mData == null || position == mData.size()) {  //图片集合和显示集合并不等，显示集合永远比图片集合大一，最后一个永远显示添加的按钮
            holder.mImg.setImageResource(R.drawable.tianjia);
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            holder.iv_del.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_del.setOnClickListener(v -> {
                // The delete tap reads the holder's current adapter position instead of the
                // bind-time position, because earlier removals shift rows up. NO_POSITION and
                // indexes past the list end are ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && mData.size() > adapterPosition) {
                    mData.remove(adapterPosition);
                    // After notifying the removal, the rows from that index onward are marked
                    // changed so the rows that moved up are rebound.
                    notifyItemRemoved(adapterPosition);
                    notifyItemRangeChanged(adapterPosition, mData.size());
                }
            });
            LocalMedia media = mData.get(position);
            // A null media item or an empty path returns early, and the image view keeps whatever
            // picture it held before.
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                return;
            }
            String path;
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            // 图片
            Glide.with(holder.itemView.getContext())
                    .load(path.startsWith("content://") && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                    .into(holder.mImg);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 4 picked images give 5 cells, with the add button last.
        if (mData != null) return mData.size() + 1;  //永远比 mData 多一个，最后一个是添加图片的按钮
        else return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView iv_del;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImg = ((ImageView) itemView.findViewById(R.id.fiv));
            iv_del = ((ImageView) itemView.findViewById(R.id.iv_del));
        }
    }
}
