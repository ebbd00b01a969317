/*
 * Shows a guide list: a family head row at position 0 followed by one full-width image per entry
 * in guideIcons. Both the head holder and the guide rows report taps through a GuideListener. A
 * guide tap first checks that a user is signed in and that a current family id exists, and only
 * then reports the guide's 0-based index. The shared RequestManager loads the images, and
 * release() destroys it.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.utils.AppHelper;

import java.util.List;

public class GuideAdapter extends FooterAdapter{

    /**
     * Position 0 always gets this type and every other position gets type 1.
     */
    private static final int HEAD_TYPE = 0;
    private int[] guideIcons = new int[]{
            R.drawable.ic_guide_memorabilia,
            R.drawable.ic_guide_photo,
            R.drawable.ic_guide_video,
            R.drawable.ic_guide_import,
            R.drawable.ic_guide_invite
    };
    /**
     * Kept after creation so that a listener set later can still reach the head row.
     */
    private FamilyViewHolder headHolder = null;
    private  GuideListener listener;
    private int itemWidth;
    private int itemHeight;
    private RequestManager requestManager;

    public interface GuideListener{
        void onNewTimeline();
        void onGuideClick(int position);
        void onNotLoggedIn();
        void onInvalidAccount();
    }

    public GuideAdapter(Context context,RequestManager requestManager){
        this.requestManager = requestManager;
        itemWidth = (int) DensityUtils.getScreenWidth(context);
        // Keeps the guide images at a 720:566 aspect ratio. For example, a 1080 px wide screen
        // gives 1080 * 566 / 720 = 849 px.
        itemHeight = itemWidth * 566/720;
    }
    public void release(){
        if(guideIcons!= null){
            guideIcons = null;
        }
        requestManager.onDestroy();
    }
    public void setListener(GuideListener listener){
        this.listener = listener;
        // The head holder may already exist when the listener arrives, so it is updated in place.
        if(headHolder != null){
            headHolder.setListener(this.listener);
        }
    }
    @Override
    protected int getDataCount() {
        // One row per guide icon plus the head row.
        return guideIcons.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEAD_TYPE : 1;
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        if(viewType == HEAD_TYPE){
            View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_view,parent,false);
            headHolder = new FamilyViewHolder(headView);
            headHolder.setListener(listener);
            holder = headHolder;
        }else{
            // This view is inflated without a parent, so its root gets no layout params from XML.
            // GuideHolder sets them itself.
            View guideView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_guide,null);
            holder = new GuideHolder(guideView);
        }
        return holder;
    }

    private class GuideHolder extends ItemViewHolder {
        ImageView guideImage;
        GuideHolder(View view){
            super(view);
            guideImage = (ImageView) view;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth,itemHeight);
            guideImage.setLayoutParams(lp);
        }
        @Override
        public void bindData(int position) {
            // Subtracts 1 to step past the head row, so adapter position 1 shows guideIcons[0].
            requestManager.load(Integer.valueOf(guideIcons[position - 1])).dontAnimate().into(guideImage);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {
            // The two checks run in order: a missing user is reported before a missing family id,
            // and either one stops the guide callback.
            if (!UserChildHelper.hasCurrentUser()){
                listener.onNotLoggedIn();
                return;
            }
            if(AppHelper.getCurrentFamilyId(v.getContext()) == -1){
                listener.onInvalidAccount();
                return;
            }
            listener.onGuideClick(position -1);
        }

    }
}
