/*
 * Binds the type 3 video timeline item. It sizes the preview frame from the screen width, loads
 * the preview thumbnail, and passes the item's video model to TimelineListener.onVideoClick when
 * the preview is tapped.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.utils.OssImageUrl;

/**
 * desc for the viewholder of video event
 */

class VideoTimelineHolder extends TimelineViewHolder{

    private ImageView previewImage;//视频预览缩略图

    VideoTimelineHolder(View view, TimelineAdapter adapter){
        super(view,3,adapter);
        previewImage = (ImageView) view.findViewById(R.id.iv_timeline_video_preview);
        int screenWidth = adapter.screenWidth;
        int imgWidth = screenWidth - DensityUtils.dip2px(adapter.context,78);
        // Screen width less 78dp, at a 580:494 aspect ratio. For example, an imgWidth of 580 px
        // gives a height of 494 px.
        int height = imgWidth * 494/580;
        View previewContent = view.findViewById(R.id.fl_video_content);
        LinearLayout.LayoutParams  lp = (LinearLayout.LayoutParams) previewContent.getLayoutParams();
        lp.width = imgWidth;
        lp.height = height;
        previewContent.setLayoutParams(lp);
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, minus 1 for the head row, so the tap still finds
                // the right entry after the list has shifted.
                VideoTimelineHolder.this.adapter.listener.onVideoClick(VideoTimelineHolder.this.adapter.timelines.get(getLayoutPosition() - 1).userVideoTimeline.userVideo);
            }
        });
    }
    @Override
    public void bindData(int position) {
        super.bindData(position);
        String preUrl = adapter.timelines.get(position - 1).userVideoTimeline.userVideo.videoPreviewUrl;
        // Loads the preview through the 540 px fill url.
        String url = OssImageUrl.appendFill540Url(preUrl);
        adapter.requestManager.load(url)
                .placeholder(R.drawable.default_gray_place_holder)
                .dontAnimate()
                .into(previewImage);
    }

}
