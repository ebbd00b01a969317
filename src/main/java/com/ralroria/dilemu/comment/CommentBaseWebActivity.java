/*
 * Web page screen with a comment bar. On creation it loads the comment topic for the page, stores
 * the returned topic id and shows the comment total. It also listens on EventBus for
 * CommentCountEvent and refetches the count when one arrives. Subclasses supply the topic source
 * id and title through getTopicSourceId and getTopicTitle. Tapping the input opens
 * CYCommentPostActivity for the topic when a user is logged in, and tapping the count opens the
 * comment list.
 */
package com.ralroria.dilemu.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.CommentCountEvent;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentBaseWebActivity extends BaseWebActivity implements View.OnClickListener {
    private TextView commentCountView;
    /**
     * Stays -1 until loadTopic succeeds, so tapping the input before then passes -1 to the post
     * screen.
     */
    private long topicId = -1;
    private String topicSourceId;
    protected int itemId;
    public static final String EXTRA_ID = "extra_id";
    protected String imageUrl;
    public static final String EXTRA_IMAGE_URL = "extra_image_url";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCommentBar();
        // Both extras are only stored here for subclasses; itemId is -1 when absent.
        itemId = getIntent().getIntExtra(EXTRA_ID, -1);
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        View commentInput = findViewById(R.id.tv_comment_input);
        commentCountView = (TextView) findViewById(R.id.tv_video_comment_count);
        commentInput.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        // Must stay paired with the unregister in onDestroy, or EventBus keeps this activity
        // registered after it closes.
        EventBus.getDefault().register(this);

        topicSourceId = getTopicSourceId();

        CyanSdk.getInstance(this).loadTopic(topicSourceId, "", title, getTopicTitle(), 1, 1, "floor", "", 1, 5, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestFailed(CyanException error) {
                Logger.error("errorCode=" + error.error_code + ",msg:" + error.error_msg);
            }

            @Override
            public void onRequestSucceeded(TopicLoadResp resp) {
                topicId = resp.topic_id;
                Logger.debug("topicId=" + topicId + ",count=" + resp.cmt_sum);
                commentCountView.setText(String.valueOf(resp.cmt_sum));
            }
        });
    }

    /**
     * The base value is null; subclasses override this to give the page's topic key, which
     * loadTopic, getCommentCount and the list screen all use.
     */
    protected String getTopicSourceId() {
        return null;
    }

    protected String getTopicTitle() {
        return "";
    }

    /**
     * Fired by CYCommentPostActivity after a successful post.
     */
    @Subscribe
    public void onCommentCountChangeEvent(CommentCountEvent event) {
        refreshCommentCount();
    }

    private void refreshCommentCount() {
        Logger.debug();
        // Queries by both the source id and the stored topicId, and writes the result into the
        // same view that loadTopic filled.
        CyanSdk.getInstance(this).getCommentCount(topicSourceId, null, topicId, new CyanRequestListener<TopicCountResp>() {
            @Override
            public void onRequestFailed(CyanException error) {
                Logger.debug("error_Code=" + error.error_code + ",msg:" + error.error_msg);
            }

            @Override
            public void onRequestSucceeded(TopicCountResp resp) {
                commentCountView.setText(String.valueOf(resp.count));
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_input:
                // Without a current user, only a toast is shown and the post screen is not opened.
                if (UserChildHelper.hasCurrentUser()){
                    Bundle bundle=new Bundle();
                    bundle.putLong(CYCommentPostActivity.EXTRA_TOPIC_ID, topicId);
                    ActivityNavigator.startActivity(this, CYCommentPostActivity.class,bundle);
                } else {
                    ToastUtils.show(getApplicationContext(),"请先登录");
                }
                break;
            case R.id.tv_video_comment_count:
                CYCommentListActivity.start(this,topicSourceId, title, getTopicTitle());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
