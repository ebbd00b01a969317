/*
 * Lets the user write one comment on a topic, optionally with a gallery image, and submit it
 * through the comment SDK. Topic id, reply id and reply nickname come from intent extras. The
 * title-bar send item trims and stores the text, then submits it with imagePath, which
 * onActivityResult fills from the gallery pick and deleteImage clears. A successful send posts
 * CommentCountEvent, sets RESULT_OK and closes; otherwise the result stays RESULT_CANCELED.
 */
package com.ralroria.dilemu.comment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.data.events.CommentCountEvent;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class CYCommentPostActivity extends BaseTitleActivity {

    /**
     * The id extras are read with getLongExtra and default to 0 when missing; both ids go to the
     * SDK unchanged.
     */
    public static final String EXTRA_TOPIC_ID = "topic_id";
    public static final String EXTRA_REPLY_ID = "reply_id";
    public static final String EXTRA_REPLY_NICKNAME = "reply_nickname";

    @BindView(R.id.et_dialog_comment_edit)
    EditText mEditText;
    @BindView(R.id.iv_dialog_comment_image)
    ImageView mAddPhotoView;
    @BindView(R.id.fl_dialog_comment_image_attach)
    View mImageLayoutView;
    @BindView(R.id.iv_dialog_comment_image_attach)
    ImageView mImageView;

    private long topicId;
    private long replyId;

    private CyanSdk commentSdk;
    private String content;
    /**
     * Null unless a picked image resolved to a path, and reset by deleteImage; its value at send
     * time is what is passed to submitComment.
     */
    private String imagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cy_comment_post);
        ButterKnife.bind(this);
        setTitleText("写评论");
        topicId = getIntent().getLongExtra(EXTRA_TOPIC_ID, 0);
        replyId = getIntent().getLongExtra(EXTRA_REPLY_ID, 0);
        String replyNickname = getIntent().getStringExtra(EXTRA_REPLY_NICKNAME);
        // Only a non-empty nickname changes the hint; otherwise the layout's own hint stays.
        if (!TextUtils.isEmpty(replyNickname)) {
            mEditText.setHint("@" + replyNickname);
        }

        setMenu1Text("发送", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means whitespace-only input is rejected like empty input.
                String text = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show(getApplicationContext(), "输入不能为空");
                } else {
                    content = text;
                    Logger.debug(text);
                    // Every exit from submitComment, including the thrown-exception path,
                    // dismisses this dialog.
                    showProgressDialog("发送评论...");
                    submitComment(imagePath);
                }
            }
        });
        commentSdk = CyanSdk.getInstance(this);
        // Set early so that backing out or a failed send reports RESULT_CANCELED; only the success
        // callback replaces it.
        setResult(RESULT_CANCELED);
    }

    private void submitComment(String imagePath) {
        try {
            // Failures arrive two ways: as a CyanException thrown before the request goes out,
            // caught below, or later through onRequestFailed.
            commentSdk.submitComment(topicId, content, replyId, imagePath, 43, 5, null, new CyanRequestListener<SubmitResp>() {

                @Override
                public void onRequestSucceeded(SubmitResp resp) {
                    dismissProgress();
                    Logger.debug("id=" + resp.id);
                    // CommentBaseWebActivity subscribes to this event and refetches its displayed
                    // comment count.
                    EventBus.getDefault().post(new CommentCountEvent());
                    setResult(RESULT_OK);
                    finish();
                    ToastUtils.show(getApplicationContext(), "评论成功");
                }

                @Override
                public void onRequestFailed(CyanException error) {
                    dismissProgress();
                    Logger.debug(error.error_msg);
                    ToastUtils.show(getApplicationContext(), error.getMessage());
                }
            });
        } catch (CyanException e) {
            dismissProgress();
            Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
            ToastUtils.show(getApplicationContext(), e.error_msg);
        }
    }

	/*
     * Returns {width, height}: the decoded size if it already fits into the
	 * given bounds, otherwise the size scaled by the smaller of the two ratios.
	 */
    private static int[] calculateTargetSize(BitmapFactory.Options opts, int width, int height) {
        int h = opts.outHeight;
        int w = opts.outWidth;
        if (h <= height && w <= width) {
            width = w;
            height = h;
        } else {
            // Example: an 800x400 image with 200x200 bounds gives rh = 400 / 200 = 2 and rw = 800
            // / 200 = 4. Since rh is not greater, the else branch keeps height 200 and sets width
            // to 800 / 2 = 400, returning {400, 200}.
            float rh = (float) h / height;
            float rw = (float) w / width;
            if (rh > rw) {
                height = (int) (h / rw);
            } else {
                width = (int) (w / rh);
            }
        }
        return new int[]{width, height};
    }

    @OnClick(R.id.iv_dialog_comment_image)
    public void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.iv_dialog_comment_image_delete)
    public void deleteImage() {
        // Swaps visibility back to the add button and drops the picked image from the post. The
        // preview ImageView keeps its last image until the next pick.
        mImageLayoutView.setVisibility(View.GONE);
        mAddPhotoView.setVisibility(View.VISIBLE);
        imagePath = null;
    }

    /**
     * Shows the attachment frame in place of the add button and loads the file into the preview at
     * a 100x100 pixel target size, with no animation.
     */
    public void showImagePreview(final String path) {
        Logger.debug();
        mImageLayoutView.setVisibility(View.VISIBLE);
        mAddPhotoView.setVisibility(View.GONE);

        Glide.with(this).load(new File(path)).override(100,100).dontAnimate().into(mImageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String iamgePath;
        // A cancelled pick or another request code leaves imagePath and the preview unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri selectedImageUri = data.getData();
                // The media store DATA column holds the image's file path, the form both the
                // preview and submitComment take.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                if (cursor != null) {
                    // No row means no change; the cursor is closed either way.
                    if (cursor.moveToFirst()) {
                        iamgePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        Logger.debug("iamgePath=" + iamgePath);
                        showImagePreview(iamgePath);
                        imagePath = iamgePath;
                    }
                    cursor.close();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
