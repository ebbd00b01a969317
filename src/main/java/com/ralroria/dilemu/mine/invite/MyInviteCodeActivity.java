/*
 * Shows the current user's invite code, lets the user share an invite link built from it, and
 * opens the invite history list. The code is read once in onCreate and kept in inviteCode, so the
 * share button uses the same value shown on screen.
 */
package com.ralroria.dilemu.mine.invite;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyInviteCodeActivity extends BaseTitleActivity implements View.OnClickListener{
    private String inviteCode;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite_code);
        setTitleText("我的邀请码");

        findViewById(R.id.btn_invite).setOnClickListener(this);
        findViewById(R.id.btn_invite_list).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_invite_code);
        // The code shown and shared is the current user's invite code from UserChildHelper. When
        // it is empty, a placeholder text is shown instead.
        inviteCode = UserChildHelper.getCurrentUserInviteCode();
        Logger.withCallerInfo("InviteCode=" + inviteCode);
        if(TextUtils.isEmpty(inviteCode)){
            tv.setText("未获取到邀请码");
        }else{
            tv.setText(inviteCode);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper applies that library's font
        // handling to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invite:
                // With no code there is nothing to share, so the button does nothing.
                if (TextUtils.isEmpty(inviteCode)) {
                    break;
                }
                // The code is added as the inviteCode query parameter of the invite page address.
                String inviteLink = "https://www.app.example/invite/invite.html" +
                        "?inviteCode=" + inviteCode;
                // The title and content go to shareLink together with the link as the share text.
                String title = "周末带娃不知道玩什么？那就来迪乐姆,成为孩子的男神女神！";
                String content = "神秘高端上档次的游戏都在这里，寓教于乐，大人孩子都喜欢，一起参与进来吧！";
                shareLink(inviteLink,title,content);
                break;
            case R.id.btn_invite_list:
                // The list button works even when no invite code is available.
                ActivityNavigator.startActivity(this,InviteListActivity.class);
                break;
        }
    }
}
