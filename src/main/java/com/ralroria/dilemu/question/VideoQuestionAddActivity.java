/*
 * Screen for sending feedback about one video. It submits the text with the video id, and once the
 * server returns the new thread id, it returns that id as the OK result. It then shows a closing
 * dialog before finishing.
 */
package com.ralroria.dilemu.question;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.model.User;
import com.ralroria.dilemu.dao.UserChildHelper;

public class VideoQuestionAddActivity extends BaseQuestionAddActivity {

    private long videoId;
    public static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feelingMode = true;
        // 0 is used when the extra is missing and is then sent unchanged as the video id.
        videoId = getIntent().getLongExtra(EXTRA_VIDEO_ID, 0);
        setTitleText("有感而发");
        mQuaTv.setText("说说您看了视频后想对我们说的");
        mEditText.setHint("请输入您看了视频想对我们说的");
    }

    @Override
    protected void doSubmit(String content) {
        super.doSubmit(content);
        presenter.addVideoQuestion(videoId, content);
    }

    @Override
    public void onQuestionAdded(long qaId) {
        super.onQuestionAdded(qaId);
        Intent intent = new Intent();
        intent.putExtra("extra_question_id", qaId);
        // The result is set before the dialog, so the caller gets the id however the screen then
        // finishes.
        setResult(RESULT_OK, intent);
        User user = UserChildHelper.getCurrentUser();
        // With no current user there is no name for the dialog, so the screen closes at once.
        if (user == null) {
            finish();
        } else {
            String userName = user.getUserName();
            // Greets the user by name, or by phone number when the name is null or empty.
            String text = "尊敬的" + ((TextUtils.isEmpty(userName)) ? user.getPhone() : userName)
                    + "用户，我们已经了收到您的留言，感谢您的反馈。您可以点击>我的>我的账号>有感而发- 查看既往留言和专家回复";
            // The dialog is not cancelable, so its button, which dismisses it and finishes the
            // screen, is the only way out.
            new BaseDialog(this)
                    .setMessage(text)
                    .setDialogCancelable(false)
                    .setRightButton("我知道了", new BaseDialog.ButtonListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        }
    }
}
