/*
 * Shows one timeline entry as a web page, with a native bar below it for commenting, liking and
 * sharing, and a title-bar menu item for deleting. onCreate reads the timeline, URL, list position
 * and flags from the launching intent, and the other methods rely on the timeline and webView set
 * there. The page calls back into the activity through JsBridge to open photos or the video.
 * Likes, comments and deletes go to the server through model classes; on success the activity
 * reloads the page, updates its own copy of timeline and posts a TimelineEvent that identifies the
 * entry either by list position or by id. TimelineWebViewClient tracks load errors and switches
 * between the content view and the network-error view.
 */
package com.ralroria.dilemu.timeline.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.TimelineEvent;
import com.ralroria.dilemu.http.model.HttpComment;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.dialog.ProgressDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.timeline.TLVideoActivity;
import com.ralroria.dilemu.timeline.TimelineModel;
import com.ralroria.dilemu.timeline.comment.CommentModelImpl;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.activitys.BigImageViewActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class TimelineDetailWebActivity extends BaseTitleActivity implements View.OnClickListener{

    /**
     * Keys for the launching intent's extras; EXTRA_POSITION is also put into the result intent
     * when a delete succeeds outside the timeline list.
     */
    public static final String EXTRA_TIMELINE = "extra_timeline";
    public static final String EXTRA_IS_CREATOR = "extra_is_creator";
    public static final String EXTRA_ITEM_ID = "extra_item_id";
    public static final String EXTRA_FROM_TIMELINE = "extra_from_timeline";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_POSITION = "extra_position";

    /**
     * Page address, taken from EXTRA_URL or else from getDefaultUrl(), and loaded again by
     * onRetry.
     */
    public String url;

    private WebView webView;
    public ImageView backView;
    public TextView qualityAnswerView;

    @BindView(R.id.iv_detail_like)
    ImageView mLikeIv;
    @BindView(R.id.iv_detail_share)
    ImageView mShareIv;
    @BindView(R.id.rl_tl_detail_root)
    RelativeLayout mRootView;
    @BindView(R.id.tv_comment_send)
    TextView mCommentTv;
    @BindView(R.id.et_comment)
    EditText mCommentEt;

    /**
     * Index of the entry in the launching list, -1 when not supplied; events use it only when
     * fromTimeline is true.
     */
    private int position;
    /**
     * isCreator enables deletion regardless of author; fromTimeline (default true) chooses whether
     * events identify the entry by position or by timeline id.
     */
    private boolean isCreator, fromTimeline;

    /**
     * Deserialized copy from EXTRA_TIMELINE. like() and unlike() mutate its isLiked and likeUsers,
     * so later toggles and events see the new state.
     */
    HttpTimeline timeline;

    /**
     * Kept in a field so the addComment success callback builds the local comment from the text
     * that was sent, even after the input box has been cleared.
     */
    String commentText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.layout_timeline_detail);
        ButterKnife.bind(this);
        setTitleText("详情");

        // The delete action is added for everyone and then enabled or disabled below according to
        // ownership.
        setMenu1Text("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            // Missing extras fall back to position -1, not creator, and fromTimeline true.
            position = getIntent().getIntExtra(EXTRA_POSITION, -1);
            isCreator = getIntent().getBooleanExtra(EXTRA_IS_CREATOR, false);
            timeline = (HttpTimeline) intent.getSerializableExtra(EXTRA_TIMELINE);
            fromTimeline = intent.getBooleanExtra(EXTRA_FROM_TIMELINE, true);
        }

        // timeline is dereferenced here without a null check, so the launching intent has to carry
        // EXTRA_TIMELINE.
        long myId = UserChildHelper.getCurrentUserId();
        // Only the creator or the author of the timeline may delete it
        if (isCreator || timeline.userId == myId) {
            setMenu1Enabled(true);
        } else {
            setMenu1Enabled(false);
        }
        webView = (WebView) findViewById(R.id.detail_webview);
        qualityAnswerView = (TextView) findViewById(R.id.tv_qua_answer);
        webView.setWebViewClient(new TimelineWebViewClient());
        webView.setWebChromeClient(chromeClient);
        // Page scripts reach the JsBridge methods under the name "WebViewJavascriptBridge".
        webView.addJavascriptInterface(new JsBridge(this), "WebViewJavascriptBridge");
        mShareIv.setOnClickListener(this);
        mLikeIv.setOnClickListener(this);
        WebSettings setting = webView.getSettings();
        backView = (ImageView) findViewById(R.id.iv_web_back);

        setting.setJavaScriptEnabled(true);
        //Android 5.0以上系统使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setting.setMixedContentMode(0);
        }

        TextView pageNotFound = (TextView) findViewById(R.id.tv_page_not_found);
        // Content is shown up front; TimelineWebViewClient swaps to the error view if the load
        // fails.
        showContent();
        // The like icon's selected state mirrors timeline.isLiked, and like() and unlike() keep it
        // in sync.
        mLikeIv.setSelected(timeline.isLiked);
        if (TextUtils.isEmpty(url)) {
            url = getDefaultUrl();
        }
        Logger.debug("url:%s", url);
        // With no intent URL and the empty default from getDefaultUrl(), the page-not-found text
        // is shown and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            pageNotFound.setVisibility(View.VISIBLE);
        } else {
            pageNotFound.setVisibility(View.GONE);
            webView.loadUrl(url);
        }

        mCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the box has text, the send button replaces share and like; emptying it,
                // including the setText("") after a sent comment, brings them back.
                if (!TextUtils.isEmpty(s)) {
                    mCommentTv.setVisibility(View.VISIBLE);
                    mShareIv.setVisibility(View.GONE);
                    mLikeIv.setVisibility(View.GONE);
                }else {
                    mCommentTv.setVisibility(View.GONE);
                    mShareIv.setVisibility(View.VISIBLE);
                    mLikeIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled for any non-empty text, including whitespace only; sendComment
                // trims and rejects that case with a toast.
                mCommentTv.setEnabled(s.length() > 0);
            }
        });
    }

    /**
     * Has no effect before onCreate has created the web view.
     */
    protected void setTextZoom(int textZoom) {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setTextZoom(textZoom);
        }
    }

    /**
     * Deletion starts only from the confirm button, after the dialog is dismissed.
     */
    private void showDeleteDialog() {
        new BaseDialog(this).setMessage("将删除这条时光轴记录")
                .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        deleteTimeline();
                    }
                }).setLeftButtonRes(R.string.cancel, null).show();
    }

    /**
     * Copies each photo's id and URL in list order, so the viewer's positions follow the photo
     * list order; an empty list gives an empty result.
     */
    ArrayList<ImageInfo> toImageInfos(List<HttpTimeline.HttpPhoto> httpPhotos) {
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        for (int i = 0; i < httpPhotos.size(); i++) {
            HttpTimeline.HttpPhoto photo = httpPhotos.get(i);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setId(photo.id);
            imageInfo.setImageUrl(photo.imageUrl);
            imageInfos.add(imageInfo);
        }
        return imageInfos;
    }

    private class JsBridge {

        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void playVideo() {
            try{
                Intent intent = new Intent();
                intent.setClass(context, TLVideoActivity.class);
                // Passes the video object from the timeline's video section. A missing section
                // throws, and the exception is caught below.
                intent.putExtra("extra_video", timeline.userVideoTimeline.userVideo);
                startActivity(intent);
            }catch (NullPointerException e){
                Logger.withCallerInfo(e.toString());
            }

        }

        @JavascriptInterface
        public void showImage(int position) {
            try{
                ArrayList<ImageInfo> imageInfos;
                // Photos come from the photo section when it exists, otherwise from the
                // memorabilia section.
                if (timeline.userPhotoTimeline == null){
                    imageInfos = toImageInfos(timeline.childMemorabiliaTimeline.photos);
                }else {
                    imageInfos = toImageInfos(timeline.userPhotoTimeline.userPhotos);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("extra_image_list", imageInfos);
                bundle.putInt("extra_current_position", position);
                ActivityNavigator.startActivity(TimelineDetailWebActivity.this, BigImageViewActivity.class, bundle);
            }catch (NullPointerException e){
                Logger.withCallerInfo(e.toString());
            }
        }
    }

    @OnClick(R.id.tv_comment_send)
    public void sendComment() {
        // Trimmed first, so whitespace-only input counts as empty and shows a toast instead of
        // reaching the server.
        commentText = mCommentEt.getText().toString().trim();
        Logger.withCallerInfo(commentText);
        if (TextUtils.isEmpty(commentText)) {
            ToastUtils.show(this, "请输入评论！");
        } else {
            CommentModelImpl model = new CommentModelImpl();
            model.addComment(timeline.id, commentText, new ResponseCallback<Long>() {
                @Override
                public void onError(@NotNull String error) {
                    ToastUtils.show(TimelineDetailWebActivity.this, error);
                }

                @Override
                public void onSuccess(Long commentId) {
                    Logger.withCallerInfo("评论成功");
                    // Stops before touching any view when context is null; the user name below is
                    // also read through it.
                    if (context == null) {
                        Logger.withCallerInfo("mContext is null");
                        return;
                    }
                    //将评论的字段置空
                    webView.reload();
                    // Clearing the box runs the TextWatcher, which hides send and shows like and
                    // share again.
                    mCommentEt.setText("");
                    // A local copy of the new comment, with the server id and the current device
                    // time, is posted for other screens.
                    HttpComment comment = new HttpComment();
                    comment.id = commentId;
                    comment.text = commentText;
                    comment.time = System.currentTimeMillis();
                    comment.roleName = FamilyStore.getCurrentUserName(context);
                    postCommentEvent(comment);
                    KeyboardUtils.hideSoftInput(mCommentEt);
                }
            });
        }
    }

    public void shareTimeline() {
        // Shares the detail URL built from timeline, with a fixed title and message.
        String url = TimelineModel.buildDetailUrl(context, timeline, true);
        shareLink(url, "迪乐姆-时光轴", "我在迪乐姆分享了照片~快过来看看吧!");
    }

    /**
     * Chooses the request from timeline.isLiked. The flag flips only in the success callback, so a
     * failed request leaves the state unchanged and is only logged.
     */
    public void toggleLike() {
        Logger.withCallerInfo("islike:" + timeline.isLiked);
        if (timeline.isLiked) {
            unlike();
        } else {
            like();
        }
    }

    /**
     * On success the page is reloaded, then the local flag, the icon and likeUsers are updated and
     * a like event is posted.
     */
    public void like() {
        TimelineModel model = new TimelineModel();
        model.addTimelineLike(timeline.id, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String error) {
                Logger.withCallerInfo(error);
            }

            @Override
            public void onDone() {
                ToastUtils.show(context, "点赞成功");
                webView.reload();
                timeline.isLiked = true;
                mLikeIv.setSelected(true);
                updateLikeState(true);
            }
        });
    }

    /**
     * Mirror of like() for removing the like, without a toast.
     */
    public void unlike() {
        TimelineModel model = new TimelineModel();
        model.deleteTimelineLike(timeline.id, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String error) {
                Logger.withCallerInfo(error);
            }

            @Override
            public void onDone() {
                webView.reload();
                timeline.isLiked = false;
                mLikeIv.setSelected(false);
                updateLikeState(false);
            }
        });
    }

    /**
     * Events carry either the list position (when opened from the timeline list) or the timeline
     * id, never both.
     */
    private void postLikeEvent(boolean isLiked) {
        TimelineEvent event = new TimelineEvent(TimelineEvent.TYPE_LIKE_CHANGE);
        if (fromTimeline) {
            event.setPosition(position);
        } else {
            event.setTimelineId(timeline.id);
        }
        event.setLike(isLiked);
        EventBus.getDefault().post(event);
    }

    private void postCommentEvent(HttpComment comment) {
        TimelineEvent event = new TimelineEvent(TimelineEvent.TYPE_COMMENT_CHANGE);
        if (fromTimeline) {
            event.setPosition(position);
        } else {
            event.setTimelineId(timeline.id);
        }
        event.setHttpComment(comment);
        EventBus.getDefault().post(event);
    }

    /**
     * The progress dialog is dismissed on both outcomes. When not opened from the timeline list, a
     * result intent carrying the position is also set before finish, in addition to the event.
     */
    private void deleteTimeline() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressMessage("删除中...");
        pd.show();
        TimelineModel model = new TimelineModel();
        model.deleteTimeline(timeline.id, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String error) {
                pd.dismiss();
                ToastUtils.show(getApplicationContext(), error);
            }

            @Override
            public void onDone() {
                pd.dismiss();
                ToastUtils.show(getApplicationContext(), "删除成功");
                TimelineEvent timelineEvent = new TimelineEvent(TimelineEvent.TYPE_DELETE);
                if (fromTimeline) {
                    timelineEvent.setPosition(position);
                } else {
                    timelineEvent.setTimelineId(timeline.id);
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_POSITION, position);
                    setResult(Activity.RESULT_OK, intent);
                }
                EventBus.getDefault().post(timelineEvent);
                finish();
            }
        });
    }

    public void updateLikeState(boolean isLike) {
        // The event is posted first, then timeline.likeUsers is updated.
        postLikeEvent(isLike);
        long userId = UserChildHelper.getCurrentUserId();
        if (isLike) {
            // Both branches put the current user at index 0: for an empty list, add(userId) and
            // add(0, userId) give the same result, so the newest liker is always first.
            if (timeline.likeUsers.size() > 0) {
                timeline.likeUsers.add(0, userId);
            } else {
                timeline.likeUsers.add(userId);
            }
        } else {
            // userId is a long, which cannot narrow to int, so it is boxed and this removes the
            // first element equal to the id rather than an index. Example: [7, 42] with userId 42
            // becomes [7].
            timeline.likeUsers.remove(userId);
        }
    }

    /**
     * Makes the back icon visible and closes the screen when it is tapped.
     */
    public void showBackButton() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only forwards title arrivals to the onTitleReceived hook.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            onTitleReceived();
        }

    };

    /**
     * Empty hook, called each time the page reports a title.
     */
    protected void onTitleReceived() {
    }

    /**
     * Only hides the title bar; the page is not reloaded.
     */
    public void reload() {
        hideTitleBar();
    }

    /**
     * Returns an empty address, so without EXTRA_URL the page-not-found view is shown unless a
     * subclass supplies one.
     */
    protected String getDefaultUrl() {
        return "";
    }

    /**
     * Shows content before reloading the stored url; a failed load flips back to the error view
     * through TimelineWebViewClient.
     */
    @Override
    public void onRetry() {
        showContent();
        webView.loadUrl(url);
    }

    protected void onUrlOpened(String url) {

    }

    /**
     * Handles the like and share icons registered in onCreate; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_detail_like:
                toggleLike();
                break;
            case R.id.iv_detail_share:
                shareTimeline();
                break;
        }
    }

    /**
     * The web view is detached from the root layout, loading is stopped, scripting is disabled,
     * history and child views are cleared, and then destroy() releases it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRootView.removeView(webView);
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Shows the error view or the content view once each page load finishes.
     */
    private class TimelineWebViewClient extends WebViewClient {

        private boolean hasError = false;

        /**
         * Every navigation is loaded in this same web view and reported to onUrlOpened; returning
         * true marks the load as handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            onUrlOpened(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            Logger.debug();
            // Only records the failure; the switch to the error screen waits until onPageFinished.
            hasError = true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The flag is reset when it is consumed. Example: a failed load ends in
            // showNetworkError, then a retry that finishes without error shows content again.
            if (hasError) {
                hasError = false;
                showNetworkError();
            } else {
                showContent();
            }
        }

    }

}
