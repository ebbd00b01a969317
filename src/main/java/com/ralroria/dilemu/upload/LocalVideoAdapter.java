/*
 * RecyclerView adapter that lists local videos, each with a thumbnail frame, its duration and a
 * marker for videos already uploaded. The constructor builds one Glide video frame decoder that
 * every bind reuses, and onBindViewHolder fills a holder from the VideoInfo at its position.
 * Clicks on an item go to the OnItemClickListener with the item's current layout position.
 * setVideos only swaps the list reference and calls no notify method, so the view rebinds only
 * when the caller notifies it.
 */
package com.ralroria.dilemu.upload;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.VideoViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor and setVideos store the caller's list reference as given, replacing this
     * empty list; getItemCount reports 0 when it is null.
     */
    private List<VideoInfo> videos = new ArrayList<>();
    /**
     * Built once in the constructor from a VideoBitmapDecoder and Glide's shared bitmap pool;
     * PREFER_RGB_565 asks for 2 bytes per pixel, half of ARGB_8888, which keeps many thumbnails
     * cheaper in memory.
     */
    private FileDescriptorBitmapDecoder thumbnailDecoder;
    private OnItemClickListener listener;

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView statusImage;
        ImageView previewImage;
        TextView durationText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getLayoutPosition reads the position at click time, so the reported
                        // index matches the item now shown even after the list shifted since
                        // binding.
                        listener.onItemClick(getLayoutPosition(), view);
                    }
                }
            });
            previewImage = (ImageView) itemView.findViewById(R.id.iv_video_preview);
            statusImage = (ImageView) itemView.findViewById(R.id.iv_upload_status);
            durationText = (TextView) itemView.findViewById(R.id.tv_video_duration);
        }


        /**
         * Splits the screen width into equal columns after taking 10dp per column for spacing; for
         * a 1080px screen, 3 columns and dpToPx returning 90 for 30dp, each column is (1080 - 90)
         * / 3 = 330px, and 0 columns throws ArithmeticException.
         */
        private int computeColumnWidth(int numOfColumns) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;

            return (screenWidth - DensityUtils.dpToPx(context, numOfColumns * 10)) / numOfColumns;
        }
    }

    public LocalVideoAdapter(Context context, ArrayList<VideoInfo> videos) {
        this.videos = videos;
        this.context = context;
        inflater = LayoutInflater.from(context);
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        VideoBitmapDecoder videoBitmapdecoder = new VideoBitmapDecoder();
        thumbnailDecoder = new FileDescriptorBitmapDecoder(videoBitmapdecoder, bitmapPool, DecodeFormat.PREFER_RGB_565);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }

    public VideoInfo getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_local_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, int position) {
        VideoInfo video = videos.get(position);
        // Both branches set the visibility because holders are recycled, and GONE also removes the
        // icon from the layout.
        viewHolder.statusImage.setVisibility(video.isUploaded ? View.VISIBLE : View.GONE);
        viewHolder.durationText.setText(DateUtils.formatTime(video.duration, "mm:ss"));
        // asBitmap comes before videoDecoder so the shared decoder pulls a frame from the file at
        // videoPath, with the gray placeholder shown until it is ready.
        Glide.with(context).
                load(video.videoPath)
                .asBitmap()
                .videoDecoder(thumbnailDecoder)
                .placeholder(R.drawable.default_gray_place_holder).into(viewHolder.previewImage);
    }


    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }
}
