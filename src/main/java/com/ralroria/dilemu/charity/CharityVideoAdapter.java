/*
 * Builds each banner page for a campaign video in code, with no layout file. A full-size preview
 * image and a centred play mark are stacked in a FrameLayout, and the preview is loaded through
 * the RequestManager handed to the constructor.
 */
package com.ralroria.dilemu.charity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.Charity.HttpCharityVideoItem;
import com.ralroria.dilemu.views.widgets.BannerAdapter;

import java.util.List;

/**
 * Banner pages of a charity campaign's videos: the preview image with a play mark. The page tap
 * goes to the listener set with setOnItemClickListener, which plays getItem(i).videoUrl.
 */
public class CharityVideoAdapter extends BannerAdapter<HttpCharityVideoItem> {

    public CharityVideoAdapter(Context context, List<HttpCharityVideoItem> videos, RequestManager requestManager) {
        super(context, videos, requestManager);
    }

    @Override
    protected View createItemView(HttpCharityVideoItem item) {
        FrameLayout page = new FrameLayout(context);
        ImageView previewView = new ImageView(context);
        // CENTER_CROP fills the page without distortion and cuts off what overflows.
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView playView = new ImageView(context);
        playView.setImageResource(R.drawable.ic_video_play_big);
        // Added second so it draws on top of the preview, centred at its own size.
        page.addView(playView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A grey placeholder shows until the preview loads; dontAnimate skips the fade-in.
        requestManager.load(item.previewUrl).placeholder(R.drawable.default_gray_place_holder).dontAnimate().into(previewView);
        return page;
    }
}
