package com.ralroria.dilemu.home;

import android.content.Context;
import android.content.Intent;

/**
 * Detail page for one item of a home section other than "熊孩子系列": the page of
 * YuErDaXiaoShiWebActivity, shared without its text. Subclasses give the comment topic and their
 * own start, which records the section's analytics event.
 */
public abstract class HomeDetailWebActivity extends YuErDaXiaoShiWebActivity {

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

    /**
     * The default share text of BaseWebActivity, in place of the 熊孩子系列 one.
     */
    @Override
    protected String getShareText() {
        return "";
    }
}
