/*
 * Base row holder for one behaviour, shared by the plain adapter and the header adapter.
 * Subclasses supply the row's data through getBehavior. bindData fills a rounded thumbnail, the
 * name and a formatted date from it, and openDetail records an analytics event and opens
 * BehaviorWebActivity with the behaviour's fields. Both do nothing when getBehavior returns null.
 */
package com.ralroria.dilemu.spirit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBehavior;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;
import com.ralroria.dilemu.utils.AnalyticsTracker;

import java.util.List;

public abstract class BehaviorViewHolder extends ItemViewHolder {

    protected ImageView icon;
    protected TextView titleView;
    private Context context;
    private View divider;
    protected TextView dateView;

    public BehaviorViewHolder(View itemView) {
        super(itemView);
        // The context is taken from the row view, so image loads and navigation use the context
        // the row was inflated with.
        context = itemView.getContext();
        icon = (ImageView) itemView.findViewById(R.id.iv_behavior);
        titleView = (TextView) itemView.findViewById(R.id.tv_behavior_title);
        dateView = (TextView) itemView.findViewById(R.id.tv_behavior_date);
        divider = itemView.findViewById(R.id.view_behavior_divider);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void bindData() {
        HttpBehavior httpBehavior = getBehavior();
        if (httpBehavior == null) return;
        // Thumbnails request a fixed 300 by 300 fill resize at quality 50, unlike the banners,
        // whose size comes from the screen.
        String url = httpBehavior.imageUrl + "?x-oss-process=image/resize,m_fill,h_300,w_300/interlace,1/quality,Q_50";
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.default_gray_place_holder)
                .error(R.drawable.ic_image_error)
                .transform(new GlideRoundTransform(context, 6))
                .into(icon);
        titleView.setText(httpBehavior.name);
        // Only the year-month-day part of the time is shown.
        dateView.setText(DateUtils.format(httpBehavior.time, "yyyy-MM-dd"));
    }

    @Override
    public void bindData(int position, List<Object> payloads) {

    }

    public void openDetail() {
        final HttpBehavior data = getBehavior();
        if (data != null) {
            AnalyticsTracker.trackActionYuer(context, data.name);
            Bundle bundle = new Bundle();
            bundle.putString("extra_title", data.name);
            bundle.putString("extra_url", data.detailUrl);
            bundle.putInt("extra_id", (int) data.id);
            bundle.putString("extra_image_url", data.imageUrl);
            ActivityNavigator.startActivity(context, BehaviorWebActivity.class, bundle);
        }
    }

    /**
     * Returns this row's behaviour, or null to make bindData and openDetail do nothing. Subclasses
     * map the layout position onto their own list.
     */
    protected abstract HttpBehavior getBehavior();
}
