/*
 * Expert question screen built on BaseQuestionAddActivity. It reads a behavior id and type from
 * the intent, relabels the title, label and hint, and submits through the presenter. When the
 * question is reported added, it clears the input, sets RESULT_OK and shows a dialog addressing
 * the user by name or phone. Pressing the dialog's button finishes the activity.
 */
package com.ralroria.dilemu.question;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.model.User;

/**
 * Description:有问必答
 */
public class QuestionAddActivity extends BaseQuestionAddActivity {
    public static final String EXTRA_BEHAVIOR_ID = "EXTRA_BEHAVIOR_ID";
    public static final String EXTRA_BEHAVIOR_TYPE_ID = "EXTRA_BEHAVIOR_TYPE_ID";

    private int behaviorId;
    private long behaviorTypeId;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feelingMode = false;
        behaviorId = getIntent().getIntExtra(EXTRA_BEHAVIOR_ID, 0);
        behaviorTypeId = getIntent().getIntExtra(EXTRA_BEHAVIOR_TYPE_ID, 0);

        // These overwrite the title and label set by the base onCreate, so this screen's wording
        // applies whatever feelingMode holds.
        setTitleText("专家一对一");
        mQuaTv.setText("提出您想向专家咨询的问题");
        mEditText.setHint("请输入您想向专家咨询的问题");
        setResult(RESULT_CANCELED);
    }

    @Override protected void doSubmit(String content) {
        super.doSubmit(content);
        // Narrowed back to int for the presenter; it was read with getIntExtra, so the value fits.
        presenter.addQuestion(behaviorId, (int) behaviorTypeId, content);
    }

    @Override
    public void onQuestionAdded(long questionId) {
        super.onQuestionAdded(questionId);
        User currentUser = UserChildHelper.getCurrentUser();
        // With no current user there is no name for the message, so the screen just closes and
        // leaves RESULT_CANCELED.
        if (currentUser == null) {
            finish();
            return;
        }

        mEditText.setText("");
        setResult(RESULT_OK);
        String userName = currentUser.getUserName();
        // Falls back to the phone number when the user name is null or empty.
        String name = TextUtils.isEmpty(userName) ? currentUser.getPhone() : userName;
        String msg = "尊敬的" + name +
                "用户，我们的儿童心理专家已经收到了您的提问，" +
                "专业答复将在24小时内发送给您！请耐心等待哦~\n" +
                "请点击>首页>专家一对一 查看专家回复。";
        // Built non-cancelable; its button dismisses the dialog and then finishes the activity,
        // returning the RESULT_OK set above.
        new BaseDialog(this).setMessage(msg).setDialogCancelable(false).setRightButton("我知道了", new BaseDialog
                .ButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }
}
