/*
 * Shows all comments of one topic from the Cyan comment SDK in a pull-to-refresh list, with hot
 * comments, paging, upvotes and replies. A refresh loads the topic through loadTopic, which also
 * supplies the topic id. Later pages go through getTopicComments, which needs that id, as do
 * replies and upvotes. pageIndex is shared by the pull listener and the page loader and is rolled
 * back when a later page fails. Comment text has its [emoji:…] tags turned into characters before
 * it reaches the adapter, and a successful post from CYCommentPostActivity refreshes the list.
 */
package com.ralroria.dilemu.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.utils.activityresult.ActivityResult;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.activitys.BigImageViewActivity;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CYCommentListActivity extends BaseTitleActivity implements CommentActionListener, PullRecycler.OnLoadListener {

    /**
     * Used as the page size both for the topic load and for later page loads.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Number of hot comments requested with the topic load.
     */
    private static final int HOT_COUNT = 5;

    private PullRecycler recycler;
    private CommentListAdapter adapter;

    private CyanSdk cyanSdk;

    /**
     * Stays 0 until a topic load succeeds or an id arrives in the intent; openReply does nothing
     * while it is 0, and page loads and upvotes send it to the SDK.
     */
    private long topicId;

    /**
     * One-based: reset to 1 on refresh, incremented before each later page and decremented again
     * if that page fails.
     */
    private int pageIndex=1;

    private String topicSourceId;//固定值

    private String topicTitle;

    private String topicCategory;



    /**
     * start never sets this extra, so only callers that build their own intent can pass a topic
     * id.
     */
    public static String EXTRA_TOPIC_ID = "topic_id";

    public static String EXTRA_TOPIC_SOURCE_ID = "topic_source_id";

    public static String EXTRA_TOPIC_TITLE = "topic_title";

    public static String EXTRA_TOPIC_CATEGORY = "topic_category";

    /**
     * Puts only the source id, title and category in the bundle, so the topic id is learned from
     * the first load.
     */
    public static void start(Context context,String topicSourceId,String topicTitle,String topicCategory){
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TOPIC_SOURCE_ID,topicSourceId);
        bundle.putString(EXTRA_TOPIC_TITLE,topicTitle);
        bundle.putString(EXTRA_TOPIC_CATEGORY,topicCategory);
        ActivityNavigator.startActivity(context,CYCommentListActivity.class,bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cy_comment_list);
        setTitleText("所有评论");

        topicId = getIntent().getLongExtra(EXTRA_TOPIC_ID, 0);
        topicSourceId = getIntent().getStringExtra(EXTRA_TOPIC_SOURCE_ID);
        // A launch with neither a topic id nor a source id cannot be loaded, so the method shows a
        // toast and returns before the list and SDK are set up.
        if(topicId==0 && TextUtils.isEmpty(topicSourceId)){
            ToastUtils.show(getApplicationContext(), "数据错误");
            return;
        }

        topicTitle = getIntent().getStringExtra(EXTRA_TOPIC_TITLE);
        topicCategory = getIntent().getStringExtra(EXTRA_TOPIC_CATEGORY);
        Logger.withCallerInfo("topicSourceId="+topicSourceId+",title:"+topicTitle+",topicId="+topicId);
        recycler = (PullRecycler) findViewById(R.id.pr_cy_comment_list);
        recycler.setLayoutManager(new MyLinearLayoutManager(CYCommentListActivity.this));
        // The adapter starts with no data, and the first refresh fills it.
        adapter = new CommentListAdapter(this, null);
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(this);
        // Load more stays off until a load shows that fewer comments are held than the topic's
        // total.
        recycler.setLoadMoreEnabled(false);
        adapter.setListener(this);

        if (topicId != 0) {
            adapter.setTopicId(topicId);
        }
        cyanSdk = CyanSdk.getInstance(this);
        // Starts the first load only after cyanSdk is assigned, because the load callbacks use it.
        recycler.refresh();

        TextView inputText = (TextView) findViewById(R.id.tv_cy_comment_input);
        inputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input box opens a top-level reply, with reply id 0 and no nickname.
                openReply(0, null);
            }
        });
    }

    @Override
    public void onLoad(int action) {
        // Example: a pull sets pageIndex to 1 and reloads the whole topic, while reaching the end
        // with pageIndex 1 moves it to 2 and fetches page 2 alone.
        switch (action){
            // reload from the first page
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                pageIndex = 1;
                loadData();
                break;
            // load the next page
            case PullRecycler.STATE_LOADING:
                pageIndex++;
                loadNextPage();
                break;
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry reloads the whole topic rather than only the page that failed.
        loadTopicComments();
    }

    @Override
    protected void loadData() {
        loadTopicComments();
    }


    /**
     * 加载评论
     */
    private void loadTopicComments() {
        Logger.debug();
        // The topic is looked up by topicSourceId with its title and category, and the returned
        // topic id is saved for every later call.
        cyanSdk.loadTopic(topicSourceId, "", topicTitle, topicCategory, PAGE_SIZE,
                HOT_COUNT, "floor", "", 30, 5, new CyanRequestListener<TopicLoadResp>() {
                    @Override
                    public void onRequestSucceeded(TopicLoadResp response) {
                        handleTopicLoad(response);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        recycler.stopLoading();
                        showNetworkError();
                        Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
                    }

                    public void handleTopicLoad(TopicLoadResp response) {
                        // Stored before the empty check, so replies are possible even on a topic
                        // that has no comments yet.
                        topicId = response.topic_id;
                        Logger.withCallerInfo("total.comment.count=:" + response.cmt_sum);
                        if (response.cmt_sum == 0) {
                            recycler.stopLoading();
                            showErrorMessage("暂无评论");
                        } else {
                            hideLoading();
                            adapter.setTopicId(topicId);
                            Logger.withCallerInfo("hotCommentSize=" + response.hots.size());
                            Logger.withCallerInfo("commentSize=" + response.comments.size());
                            List<CYComment> hotCommentList = convertComments(response.hots);
                            List<CYComment> commentList = convertComments(response.comments);
                            recycler.stopLoading();

                            adapter.setHotComments(hotCommentList);
                            adapter.setComments(commentList);
                            adapter.notifyDataSetChanged();
                            // Example: with cmt_sum 23 and 10 comments held, load more is enabled;
                            // once pages bring the count to 23 it is turned off.
                            if (adapter.getCommentCount() < response.cmt_sum) {
                                recycler.setLoadMoreEnabled(true);
                            } else {
                                recycler.setLoadMoreEnabled(false);
                            }
                        }
                    }
                });
    }

    private void loadCommentList() {
        Logger.debug();
        // Requests page pageIndex of PAGE_SIZE comments for the topic id found by the last topic
        // load.
        cyanSdk.getTopicComments(topicId, PAGE_SIZE, pageIndex,
                "floor", null, 0, 10, new CyanRequestListener<TopicCommentsResp>() {
                    @Override
                    public void onRequestSucceeded(TopicCommentsResp response) {
                        handleTopicComments(response);
                    }

                    public void handleTopicComments(TopicCommentsResp response) {
                        List<CYComment> commentList = null;
                        Logger.withCallerInfo("topic_id=" + response.topic_id);
                        Logger.withCallerInfo("cmt_sum=" + response.cmt_sum);

                        if (response.cmt_sum == 0) {
                            recycler.stopLoading();
                            showErrorMessage("暂无评论");
                        } else {
                            hideLoading();
                            commentList = convertComments(response.comments);
                            recycler.stopLoading();
                            // Page 1 replaces the adapter's comments, and later pages are appended
                            // to them.
                            if (pageIndex == 1) {
                                adapter.setComments(commentList);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.appendComments(commentList);
                            }
                            Logger.withCallerInfo("commentCount=" + adapter.getCommentCount());
                            // This follows the same rule as the topic load: more pages are allowed
                            // while the adapter holds fewer comments than cmt_sum.
                            if (adapter.getCommentCount() < response.cmt_sum) {
                                recycler.setLoadMoreEnabled(true);
                            } else {
                                recycler.setLoadMoreEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        recycler.stopLoading();
                        e.printStackTrace();
                        Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
                        // For a later page the counter is rolled back so the next pull asks for
                        // the same page, and a toast suffices because earlier pages stay visible;
                        // a failed first page shows the network error view instead.
                        if (pageIndex > 1) {
                            pageIndex--;
                            ToastUtils.show(getApplicationContext(), e.getMessage());
                        } else {
                            showNetworkError();
                        }
                    }
                });
    }


    private void loadNextPage(){
        loadCommentList();
    }

    /**
     * Returns null, not an empty list, when the input is null or empty, and the adapter is then
     * given that null.
     */
    private List<CYComment> convertComments(List<Comment> commentList){
        List<CYComment> cyCommentList = null;
        if (commentList != null && commentList.size() != 0) {
            cyCommentList = new ArrayList<>();
            CYComment c = null;
            for(Comment src : commentList){
                c = new CYComment();
                c.copyFrom(src);
                // Top-level text and the text of each nested reply both go through replaceEmojis;
                // replies are changed in place on the list the CYComment holds.
                c.content = replaceEmojis(src.content);
                if(c.comments!=null){
                    for(Comment replies : c.comments){
                        replies.content = replaceEmojis(replies.content);
                    }
                }
                cyCommentList.add(c);
            }
        }
        return cyCommentList;
    }


    /**
     * 解析表情
     */
    public static String replaceEmojis(String oldStr) {
        // Each [emoji:…] tag with a body of 3 to 9 word characters is replaced by decodeEmoji's
        // result for that body, and text outside tags is copied unchanged by appendReplacement and
        // appendTail.
        StringBuffer retstr = new StringBuffer();
        Pattern p = Pattern.compile("\\[emoji:\\w{3,9}\\]");
        Matcher m = p.matcher(oldStr);
        String tmpstr;
        while (m.find()) {
            tmpstr = m.group();
            try {
                // Characters 7 to length-1 are the body between "[emoji:" and "]". Example:
                // "[emoji:0041]" gives body "0041", decoded to "A"; a 5-character body comes back
                // unchanged, so the tag is replaced by its bare body.
                tmpstr = decodeEmoji(tmpstr.substring(7, tmpstr.length() - 1));
            } catch (NumberFormatException e) {
                // a body that is not hex stays as the original tag
            }
            // quoteReplacement keeps a decoded '$' or '\' literal, since appendReplacement would
            // otherwise read it as a group reference or an escape.
            m.appendReplacement(retstr, Matcher.quoteReplacement(tmpstr));
        }
        m.appendTail(retstr);
        return retstr.toString();
    }

    public static String decodeEmoji(String sourceEmoji) {
        // An 8-digit hex body becomes two chars, one for each 4-digit half, so "00410042" gives
        // "AB"; a 4-digit body gives one char, and null or any other length is returned as is. A
        // non-hex digit makes Integer.decode throw NumberFormatException to the caller.
        char[] tmp = new char[2];
        if ((sourceEmoji != null) && (sourceEmoji.length() == 8)) {
            tmp[0] = (char) Integer.decode("0x" + sourceEmoji.substring(0, 4)).intValue();
            tmp[1] = (char) Integer.decode("0x" + sourceEmoji.substring(4, 8)).intValue();
            return new String(tmp);
        } else if ((sourceEmoji != null) && (sourceEmoji.length() == 4)) {
            tmp = new char[1];
            tmp[0] = (char) Integer.decode("0x" + sourceEmoji.substring(0, 4)).intValue();
            return new String(tmp);
        }
        return sourceEmoji;
    }


    /**
     * Needs a logged-in user and a loaded topic; otherwise it shows a login toast or returns
     * silently. The topic id, reply id and nickname travel as extras to CYCommentPostActivity,
     * which is started with request code 101 through the activity result helper.
     */
    private void openReply(long replayId, final String nickName) {
        if (!UserChildHelper.hasCurrentUser()) {
            ToastUtils.show(getApplicationContext(), "请先登录");
            return;
        }
        if (topicId == 0) {
            return;
        }
        Logger.withCallerInfo("replayId=" + replayId + ",nickName：" + nickName);
        Bundle bundle = new Bundle();
        bundle.putLong("topic_id", topicId);
        bundle.putLong("reply_id", replayId);
        bundle.putString("reply_nickname", nickName);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, CYCommentPostActivity.class);

        getActivityResultHelper().startActivityForResult(intent,101)
                .filter(new Predicate<ActivityResult>() {
                    @Override
                    public boolean test(ActivityResult activityResult) {
                        return activityResult.getResultCode()== Activity.RESULT_OK;
                    }
                })
                .subscribe(new Observer<ActivityResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ActivityResult o) {
                        handleActivityResult(o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }

                    public void handleActivityResult(ActivityResult activityResult){
                        // A successful post refreshes the list, which reloads the topic from page
                        // 1.
                        recycler.refresh();
                    }
                });
    }


    /**
     * Selecting a comment sends a DING action for it on the current topic; the response only has
     * its count logged, and nothing on screen changes.
     */
    @Override
    public void onCommentSelected(long commentId) {
        Logger.withCallerInfo("commentId=" + commentId);
        // A CyanException thrown by commentAction itself is caught here, apart from failures
        // reported to onRequestFailed, and both paths only log.
        try {
            cyanSdk.commentAction(topicId, commentId, CyanSdk.CommentActionType.DING,
                    new CyanRequestListener<CommentActionResp>() {
                        @Override
                        public void onRequestSucceeded(CommentActionResp response) {
                            handleCommentAction(response);
                        }

                        public void handleCommentAction(CommentActionResp response) {
                            Logger.withCallerInfo("count=" + response.count);
                        }

                        @Override
                        public void onRequestFailed(CyanException e) {
                            Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
                        }
                    });
        } catch (CyanException e) {
            e.printStackTrace();
            Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
        }
    }

    /**
     * Shows a menu dialog for the chosen comment; clicking its panel closes the dialog and opens a
     * reply addressed to that comment's id and its author's nickname.
     */
    @Override
    public void onReply(final Comment comment) {
        final CommentMenuDialog dialog = new CommentMenuDialog(this);
        dialog.setListener(new CommentMenuDialog.CommentMenuListener() {
            @Override
            public void onPanelClick() {
                dialog.dismiss();
                openReply(comment.comment_id, comment.passport.nickname);
            }
        });
        dialog.show();
    }

    /**
     * The comment content is handed to BigImageViewActivity.start unchanged, and the log labels it
     * a path.
     */
    @Override
    public void onReplyText(String content) {
        Logger.withCallerInfo("path: "+content);
        BigImageViewActivity.start(this, content);
    }
}
