/*
 * Shows a list of audio picture books, each row with cover, name, duration, intro, view count, an
 * unread marker and a play button whose icon follows the bean's isPlay flag. Tapping play hands
 * the shared AudioPlayer the queue from DataManager, with the row position as the index. If that
 * same book is already playing, the tap stops it instead. A BasePlayReceiver, registered in the
 * constructor and unregistered in onDetachedFromRecyclerView, hears player events and rewrites
 * isPlay across mData. It then refreshes every row, so the icons show what the player reports
 * rather than what was tapped.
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
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.media.AudioPlayer;
import com.media.BasePlayReceiver;
import com.media.ManagedMediaPlayer;
import com.media.MusicItemBean;
import com.zalvador.R;
import com.zalvador.app.DataManager;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.PositionBooksInfo;

import glide.GlideDisplayUtils;

import java.util.List;

public class VoiceBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PositionBooksInfo.ListBean> mData;
    /**
     * Shared player singleton; the click handler and the receiver both read its status and
     * now-playing item from here.
     */
    private AudioPlayer audioPlayer;

    private OnItemClickPlayVoiceListener mOnItemClickPlayVoiceListener;
    /**
     * Row-tap callback; while it is null, row taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickPlayVoiceListener(OnItemClickPlayVoiceListener onItemClickPlayVoiceListener) {
        this.mOnItemClickPlayVoiceListener = onItemClickPlayVoiceListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public VoiceBookAdapter(Context context, List<PositionBooksInfo.ListBean> data) {
        this.mContext = context;
        this.mData = data;

        audioPlayer = AudioPlayer.getInstance();
        // Registered once per adapter instance, on the context passed in, until the list lets the
        // adapter go.
        BasePlayReceiver.registerReceiver(mContext, audioReceiver);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Undoes the constructor's registration and must pass the same context and receiver
        // instance.
        BasePlayReceiver.unregisterReceiver(mContext, audioReceiver);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice_book3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PositionBooksInfo.ListBean bean = mData.get(position);
        ViewHolder voiceHolder = (ViewHolder) holder;
        GlideDisplayUtils.displayCorner(voiceHolder.ivBookImg, bean.getBookImgUrl());
        voiceHolder.tvBookName.setText(bean.getBookName());
        voiceHolder.tvMusicTime.setText(bean.getVideoBandLongTime());
        voiceHolder.tvBookInfo.setText(bean.getBookIntro());
        // The view count is shown with the suffix "次", e.g. 15 becomes "15次".
        voiceHolder.tvNumBer.setText(bean.getViewCounts() + "次");
        // Only isRead == 1 hides the marker; 0 or any other value shows it.
        if (bean.getIsRead() == 1) {
            voiceHolder.tvIsRead.setVisibility(View.GONE);
        } else {
            voiceHolder.tvIsRead.setVisibility(View.VISIBLE);
        }
        // The isPlay flag is kept by the receiver below, so this icon changes only after a player
        // event and a rebind, not on the tap itself.
        if (bean.getIsPlay()) {
            voiceHolder.ivPlay.setImageResource(R.drawable.ic_play2);
        } else {
            voiceHolder.ivPlay.setImageResource(R.drawable.ic_play);
        }

        voiceHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without an audio URL ignore play taps.
                if (StringUtils.isEmpty(bean.getVoiceBandUrl())) {
                    return;
                }
                // While the player is STARTED, the playing item's voiceId is compared with this
                // book id as a string (book 42 gives "42"). A different id switches to this row
                // and a match stops playback, so the button toggles. In any other status this
                // row's item is simply started.
                if (audioPlayer.getStatus() == ManagedMediaPlayer.Status.STARTED) {
                    MusicItemBean itemBean = audioPlayer.getNowPlaying();
                    String voiceBookId = bean.getBookId() + "";
                    if (!itemBean.getVoiceId().equals(voiceBookId)) {
                        List<MusicItemBean> queue = DataManager.getInstance().getMusicList();
                        // The adapter position is used directly as the queue index, so row order
                        // has to match the order of DataManager's music list.
                        audioPlayer.setQueueAndIndex(queue, position);
                        audioPlayer.play();

                        int voiceId = bean.getBookId();
                        // 获得听过的记录
                        XHttpUtils.getInstance().getVoiceRecode(voiceId + "");
                    } else {
                        audioPlayer.stop();
                    }
                } else {
                    List<MusicItemBean> queue = DataManager.getInstance().getMusicList();
                    audioPlayer.setQueueAndIndex(queue, position);
                    audioPlayer.play();

                    int voiceId = bean.getBookId();
                    // 获得听过的记录
                    XHttpUtils.getInstance().getVoiceRecode(voiceId + "");
                }
            }
        });

        // Reports the position captured at bind time, not a position read when the tap happens.
        voiceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBookImg, ivPlay;
        TextView tvBookName, tvNumBer, tvMusicTime, tvBookInfo;
        ImageView tvIsRead;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBookImg = itemView.findViewById(R.id.ivBookImg);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            tvBookName = itemView.findViewById(R.id.tvBookName);
            tvNumBer = itemView.findViewById(R.id.tvNumBer);
            tvMusicTime = itemView.findViewById(R.id.tvMusicTime);
            tvBookInfo = itemView.findViewById(R.id.tvBookInfo);
            tvIsRead = itemView.findViewById(R.id.tvIsRead);
        }
    }

    /**
     * Turns player broadcasts into isPlay flags on mData followed by a full list refresh; most
     * callbacks only log.
     */
    private BasePlayReceiver audioReceiver = new BasePlayReceiver() {
        @Override
        protected void onInitSource(MusicItemBean musicItemBean) {
            LogUtils.e("onInitSource");
            MusicItemBean itemBean = audioPlayer.getNowPlaying();
            // Only items of type 2 update the flags; for other types the flags stay as they were.
            if (itemBean.getType() != 2) {
                return;
            }
            String voiceId = itemBean.getVoiceId();
            // Sets true on each bean whose id string equals the playing voiceId and false on every
            // other bean. With voiceId "42", only book 42 is marked as playing.
            for (PositionBooksInfo.ListBean bean : mData) {
                if (("" + bean.getBookId()).equals(voiceId)) {
                    bean.setIsPlay(true);
                    continue;
                }
                bean.setIsPlay(false);
            }
            // A full refresh is used because both the newly playing row and the previously playing
            // row may have changed.
            notifyDataSetChanged();
        }

        @Override
        protected void onPrepared() {
            LogUtils.e("onPrepared");
        }

        @Override
        protected void onCompletion() {
            LogUtils.e("onCompletion");
        }

        @Override
        protected void onPlayStatus() {
            // STARTED only refreshes, since onInitSource already set the flags. STOPPED clears
            // every flag before refreshing. Any other status is only logged.
            ManagedMediaPlayer.Status status = audioPlayer.getStatus();
            if (status == ManagedMediaPlayer.Status.STARTED) {
                notifyDataSetChanged();
            } else if (status == ManagedMediaPlayer.Status.STOPPED) {
                for (PositionBooksInfo.ListBean bean : mData) {
                    bean.setIsPlay(false);
                }
                notifyDataSetChanged();
            }
            LogUtils.e("onPlayStatus:" + status);
        }

        @Override
        protected void onBufferingUpdate(int percent) {
            LogUtils.e("onBufferingUpdate:" + percent);
        }

        @Override
        protected void onError(int what, int extra) {
            LogUtils.e("onError");
        }
    };

    /**
     * Callback type for play taps that passes an id and a position; the shown code stores the
     * listener but never calls it.
     */
    public interface OnItemClickPlayVoiceListener {
        void onItemClickPlayVoice(String id, int position);
    }
}
