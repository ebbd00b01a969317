/*
 * Binds the timeline types 0, 2 and 4, which carry photo lists. It picks the list by type and then
 * shows nothing, a single large image, or a three-column grid through a nested PhotoGridAdapter. A
 * tap on the single image and a finger lifted over the grid are forwarded to the adapter's
 * TimelineListener. Both use data indexes, which are the adapter position minus 1.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.utils.OssImageUrl;

import java.util.List;

/**
 * desc for the viewholder of daily event and timeline's child memorabilia event and photo event which contains photos
 */

class TimelinePhotoHolder extends TimelineViewHolder implements View.OnClickListener, View.OnTouchListener{
    private RecyclerView photoList;//photo grid list
    private ImageView oneTypeImage;//shown when there is only one photo
    private FrameLayout onePhotoLayout,manyPhotoLayout;// from 1 to >=2 two kinds of photos display
    private List<HttpTimeline.HttpPhoto> photos;
    private PhotoGridAdapter photoAdapter;

    TimelinePhotoHolder(View view, int type, TimelineAdapter adapter) {
        super(view, type, adapter);
        photoList = (RecyclerView)view.findViewById(R.id.recyclerView_item);
        oneTypeImage = (ImageView)view.findViewById(R.id.iv_one_type);
        onePhotoLayout = (FrameLayout)view.findViewById(R.id.fl_one_photo);
        manyPhotoLayout = (FrameLayout)view.findViewById(R.id.fl_many_photo);
        int screenWidth = adapter.screenWidth;
        int imgWidth = screenWidth - DensityUtils.dip2px(context,78);
        // The single-photo frame keeps a 580:656 aspect ratio. For example, an imgWidth of 580 px
        // gives a height of 656 px.
        int height = imgWidth * 656/580;
        FrameLayout.LayoutParams  lp = (FrameLayout.LayoutParams) onePhotoLayout.getLayoutParams();
        lp.width = imgWidth;
        lp.height = height;
        onePhotoLayout.setLayoutParams(lp);
        // One grid adapter per holder, reused across binds; its photos are set in bindData.
        photoAdapter = new PhotoGridAdapter(context,null,0, adapter);
        photoList.setAdapter(photoAdapter);
        oneTypeImage.setOnClickListener(this);
        photoList.setOnTouchListener(this);
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        HttpTimeline timeline = adapter.timelines.get(position - 1);
        // Type 0 reads the daily photos and type 4 the memorabilia photos; every other type, in
        // practice 2, reads the user photos.
        if (type == 0) {
            // daily photo
            photos = timeline.dailyPhotoTimeline.dailyPhotos;
        } else if (type == 4) {
            // child memorabilia
            photos = timeline.childMemorabiliaTimeline.photos;
        } else {
            photos = timeline.userPhotoTimeline.userPhotos;
        }
        if (photos == null || photos.size() == 0) {
            // With no photos, both frames are hidden.
            onePhotoLayout.setVisibility(View.GONE);
            manyPhotoLayout.setVisibility(View.GONE);
        } else if (photos.size() > 1) {
            manyPhotoLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_timeline_photo));
            onePhotoLayout.setVisibility(View.GONE);
            manyPhotoLayout.setVisibility(View.VISIBLE);
            // A new three-column manager is set on every bind.
            photoList.setLayoutManager(new GridLayoutManager(context,3));
            photoAdapter.setPhotos(photos,3);
            photoAdapter.notifyDataSetChanged();
        } else {
            onePhotoLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_timeline_one_photo));
            onePhotoLayout.setVisibility(View.VISIBLE);
            manyPhotoLayout.setVisibility(View.GONE);
            // The single photo uses the 400 px fill url.
            adapter.requestManager.load(OssImageUrl.appendFill400Url(photos.get(0).imageUrl))
                    .placeholder(R.drawable.default_gray_place_holder).into(oneTypeImage);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_one_type:
                // The list passed here holds the single photo, so index 0 is the only valid entry.
                adapter.listener.onPhotoClick(v,adapter.toImageInfos(photos),0);
                break;
            default:break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            boolean isDaily = adapter.isDailyType(type);
            // getLayoutPosition() minus 1 gives the data index at the moment of the touch.
            adapter.listener.onItemTouchUp(getLayoutPosition()-1,adapter.timelines.get(getLayoutPosition()-1),isDaily);
        }
        // Returning false lets the grid and its cells still handle the touch, including cell
        // clicks.
        return false;
    }
}
