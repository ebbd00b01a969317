/*
 * Manual test screen whose click handlers exercise the comment SDK. They open its stock comment
 * list, open the app's own list, log in a random test user, and log out. Both list handlers use a
 * fixed topic source id and title. Login sets account info on the shared CyanSdk instance.
 */
package com.ralroria.dilemu.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.sohu.cyan.android.sdk.activity.CyanCommentActivity;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;

import java.util.Random;

public class CYCommentTestActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cy_comment_test);
        ButterKnife.bind(this);
        setTitleText("评论测试界面");
    }

    public void onCommentListClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CyanCommentActivity.class);
        intent.putExtra("topicSourceId", "test_topic_02");
        intent.putExtra("topicTitle", "测试文章");
        startActivity(intent);
    }

    public void onCustomCommentListClick(View view) {
        CYCommentListActivity.start(this, "test_topic_02", "测试文章","video");
    }

    public void onLoginClick(View view) {
        final AccountInfo accountInfo = new AccountInfo();

        // 生成100-10000 之间的随机数做为用户ID和用户昵称
        int suffix = new Random().nextInt(10000) % 9901 + 100;
        // Example: nextInt returning 9950 gives 9950 % 9901 = 49, so the suffix is 149. Results
        // 9901 to 9999 wrap onto 100 to 198, which therefore come up twice as often.
        accountInfo.isv_refer_id = "test_" + suffix;
        accountInfo.nickname = "测试用户" + suffix;

        // Login is asynchronous; the outcome arrives only through error or success, each showing
        // its own toast.
        CyanSdk.getInstance(this).setAccountInfo(accountInfo, new CallBack() {
            @Override
            public void error(CyanException e) {
                Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
                ToastUtils.show(getApplicationContext(), "登录失败:" + e.error_msg);
            }

            @Override
            public void success() {
                ToastUtils.show(getApplicationContext(), accountInfo.nickname + " 已登录");
            }
        });
    }

    public void onLogoutClick(View view) {
        try {
            // logOut reports failure by throwing CyanException rather than through a callback, so
            // the success toast runs only when it returns normally.
            CyanSdk.getInstance(this).logOut();
            ToastUtils.show(getApplicationContext(), "登出成功");
        } catch (CyanException e) {
            e.printStackTrace();
            Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
            ToastUtils.show(getApplicationContext(), "登出失败:" + e.error_msg);
        }
    }
}
