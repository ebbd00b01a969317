/*
 * Shows the invite screen for one family role. It reads the family id, role and role name from the
 * launching Intent, builds a colored prompt from the current user's children, and then asks the
 * presenter for an invite code. The presenter answers through showInviteCode, which stores the
 * code and displays it; until then the share click does nothing. The order in onCreate matters:
 * ButterKnife.bind must run before mContentTv is used, and the presenter must be set before
 * loadInviteCode.
 */
package com.ralroria.dilemu.family.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.response.family.FamilyInviteCodeResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ColorTextBuilder;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.List;

public class InviteCodeActivity extends BaseTitleActivity<InviteCodePresenterImpl> implements InviteCodeContract.InviteCodeView {

    /**
     * Intent extra keys read in onCreate. Callers must put the family id as a long and the role as
     * an int; a missing value makes the getter return -1.
     */
    public static final String EXTRA_FAMILY_ID = "family_id";
    public static final String EXTRA_FAMILY_ROLE = "family_role";
    public static final String EXTRA_FAMILY_ROLE_NAME = "family_role_name";

    @BindView(R.id.tv_invite_code)
    TextView mCodeTv;
    @BindView(R.id.tv_invite_content)
    TextView mContentTv;

    private long familyId;
    private int role;
    private String roleName;
    private String inviteCode;
    /**
     * Children's names joined for the share title. It starts empty so that appending in onCreate
     * works, and with no children it stays empty.
     */
    private String memberNames = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);

        ButterKnife.bind(this);

        familyId = getIntent().getLongExtra(EXTRA_FAMILY_ID, -1);
        role = getIntent().getIntExtra(EXTRA_FAMILY_ROLE, -1);
        roleName = getIntent().getStringExtra(EXTRA_FAMILY_ROLE_NAME);
        List<Child> children = UserChildHelper.getCurrentUserChildren();
        Logger.withCallerInfo("familyId:" + familyId + ",role:" + role + ",roleName:" + roleName);
        setTitleText("邀请" + roleName);

        ColorTextBuilder builder = new ColorTextBuilder();
        builder.appendWithSpan("邀请", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_content)));
        builder.appendWithSpan(roleName, new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_content)));
        builder.append("\n");
        builder.appendWithSpan("把", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_summary)));
        // Uses the second separator between the last two names and the first separator between the
        // others, building memberNames and the spanned text in step. Example: children A, B, C
        // give A、B和C, two children give A和B, and one child gives just A.
        for (int i = 0; i < children.size(); i++) {
            String childName = children.get(i).getName();
            memberNames += childName;
            builder.appendWithSpan(childName, new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_content)));
            if (i == children.size() - 2) {
                memberNames += "和";
                builder.appendWithSpan("和", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_content)));
            } else if (i != children.size() - 1) {
                memberNames += "、";
                builder.appendWithSpan("、", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_content)));
            }
        }
        builder.appendWithSpan("的照片上传时光轴\n永久保存吧",
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_content)));
        mContentTv.setText(builder);
        // Must come before loadInviteCode, which calls presenter.
        setPresenter(new InviteCodePresenterImpl(this));
        loadInviteCode();
    }

    private void loadInviteCode() {
        presenter.requestInviteCode(familyId, role, roleName);
    }


    @OnClick(R.id.tv_wechat)
    public void sendWeChat() {
        // inviteCode stays null until showInviteCode runs, so a tap before the response arrives,
        // or after a failed request, is ignored.
        if (inviteCode == null) {
            return;
        }
        shareLink("https://www.family-album.example/invite/invite_friends.html?inviteCode="+inviteCode,
                "来宝贝相册一起看"+memberNames+"的日常~~好看好玩都在这里！",
                "全家人一起来宝贝相册建造一个宝宝亲友圈，抓住宝宝成长的每时每刻！");
    }

    @Override
    public void showInviteCode(FamilyInviteCodeResponse response) {
        inviteCode = response.inviteCode;
        mCodeTv.setText(inviteCode);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(getApplicationContext(), msg);
    }
}
