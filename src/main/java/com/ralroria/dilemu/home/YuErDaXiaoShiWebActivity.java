/*
 * Shows one item's detail page in a comment-enabled web view, opened through start(), which logs
 * an analytics event for the title and passes the url, title, image url and item id as extras. The
 * overrides read the inherited url, title, imageUrl and itemId fields. The page that loads and the
 * link that gets shared use the same url, with share=0 for loading and share=1 for sharing. The
 * comment topic is keyed by the item id through CyanUtils.
 */
package com.ralroria.dilemu.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralroria.dilemu.comment.CommentBaseWebActivity;
import com.ralroria.dilemu.comment.CyanUtils;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.spirit.SpiritContract;
import com.ralroria.dilemu.utils.AnalyticsTracker;

public class YuErDaXiaoShiWebActivity extends CommentBaseWebActivity implements View.OnClickListener,
        SpiritContract.BehaviorReadView {

    /**
     * Records the tap under the title before launching, so the event is logged even if the launch
     * fails. It then sends the four values as extras under fixed keys on an explicit intent to
     * this activity.
     */
    public static void start(Context context, String url, String title, String imageUrl, int itemId) {
        AnalyticsTracker.trackHomeChild(context, title);
        Intent intent = new Intent();
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_image_url", imageUrl);
        intent.putExtra("extra_id", itemId);
        intent.setClass(context, YuErDaXiaoShiWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("详情");
    }

    @Override
    public String getTopicSourceId() {
        // The comment thread is tied to the item id. Two launches with the same itemId therefore
        // share one topic.
        return CyanUtils.yuerDaxiaoshiKey(itemId);
    }

    @Override
    protected String getTopicTitle() {
        return "yuer_daxiaoshi";
    }

    @Override
    protected String getUrl() {
        // The parameter is joined with '?', so url is expected to carry no query string of its
        // own.
        return url+"?share=0";
    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }

    @Override
    protected String getShareUrl() {
        return url+"?share=1";
    }

    @Override
    protected String getShareTitle() {
        return title;
    }

    @Override
    protected String getShareText() {
        return "迪妈带你看可爱萌娃搞笑集锦";
    }

    @Override
    protected String getShareImageUrl() {
        return imageUrl;
    }


    @Override
    public void onBehaviorMarkedRead() {
        // The read-marking contract callbacks here only log. Neither a read mark nor a message
        // changes the UI.
        Logger.debug();
    }

    @Override
    public void showMessage(String message) {
        Logger.withCallerInfo(message);
    }
}
