package com.ralroria.dilemu.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralroria.dilemu.comment.CommentBaseWebActivity;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.spirit.SpiritContract;

/**
 * Detail page for one item of a home section, with comments and sharing. Its title bar is fixed
 * and does not use the item title. Subclasses give the comment topic and their own start, which
 * records the section's analytics event.
 */
public abstract class HomeDetailWebActivity extends CommentBaseWebActivity implements View.OnClickListener,
        SpiritContract.SpiritRetryView {

    /**
     * The extra keys must match whatever the launched activity reads.
     */
    protected static void start(Context context, Class<? extends HomeDetailWebActivity> activityClass,
                                String url, String title, String imageUrl, int itemId) {
        Intent intent = new Intent();
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_image_url", imageUrl);
        intent.putExtra("extra_id", itemId);
        intent.setClass(context, activityClass);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("详情");
    }

    @Override
    protected String getUrl() {
        // The page loaded in the app carries share=0, for example "…/a.html" becomes
        // "…/a.html?share=0".
        return url+"?share=0";
    }

    @Override
    protected boolean onModifySuccess() {
        return true;
    }

    @Override
    protected String getShareUrl() {
        // The shared link carries share=1 instead.
        return url+"?share=1";
    }

    @Override
    protected String getShareTitle() {
        return title;
    }

    @Override
    protected String getShareImageUrl() {
        return imageUrl;
    }


    @Override
    public void onRetry2() {
        Logger.debug();
    }

    @Override
    public void showMessage(String message) {
        Logger.withCallerInfo(message);
    }
}
