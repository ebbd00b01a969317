/*
 * Shows one family member's avatar, role and name, and lets the user change that member's role or
 * remove them from the family. onCreate reads the family and member ids from the intent, loads
 * both from FamilyStore, and finishes at once if either is missing. Editing stays enabled only
 * when the family's isCreator() is true or the member is the current user. Picking a role in the
 * popup, or an OK result from CustomRoleActivity with a new name, stores selectedRole and calls
 * saveRole. The presenter answers through onRoleModified, onDeleteSuccess or showMessage, each of
 * which closes the progress dialog; the first two also post a MemberModifyEvent and finish.
 */
package com.ralroria.dilemu.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.functions.Predicate;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.FamilyRole;
import com.ralroria.dilemu.family.presenter.FamilyContract;
import com.ralroria.dilemu.family.presenter.MemberPresenterImpl;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.model.FamilyMember;
import com.ralroria.dilemu.observer.DefaultObserver;
import com.ralroria.dilemu.utils.activityresult.ActivityResult;
import com.ralroria.dilemu.utils.activityresult.ActivityResultHelper;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FamilyMemberDetailActivity extends BaseTitleActivity<MemberPresenterImpl> implements FamilyContract.MemberView {

    /**
     * Defaults to -1 when the intent lacks the extra; FamilyStore.getFamily then decides whether
     * the screen can open.
     */
    private long familyId;
    private long userId;
    /**
     * The cached member from FamilyStore; onRoleModified writes the new role into this same
     * object.
     */
    private FamilyMember member;

    @BindView(R.id.iv_member_avatar)
    ImageView mRoleHeaIv;

    @BindView(R.id.iv_drop_arrow)
    ImageView mArrowView;

    @BindView(R.id.ll_role_select)
    LinearLayout mRoleSelectLine;

    @BindView(R.id.tv_roleName)
    TextView mRoleNameTv;

    @BindView(R.id.tv_member_name)
    TextView mMemberNameTv;

    @BindView(R.id.btn_delete_family_member)
    Button mDeleteBtn;

    @BindView(R.id.tv_role_modify_tip)
    TextView mRoleModifyTipTV;

    private PopupWindow rolePopup;
    private FamilyRoleAdapter roleAdapter;
    /**
     * Tracks whether the role popup is open, only to choose the arrow icon.
     */
    private boolean popupShowing = false;
    private static final int REQUEST_CUSTOM_ROLE = 0;

    public static final String EXTRA_FAMILY_ID = "family_id";
    public static final String EXTRA_USER_ID = "user_id";
    /**
     * Set before each saveRole call and read again in onRoleModified, so it must not change while
     * a request is in progress.
     */
    private FamilyRole selectedRole;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_detail);
        ButterKnife.bind(this);
        setTitleText("亲友信息界面");

        familyId = getIntent().getLongExtra(EXTRA_FAMILY_ID, -1l);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, -1l);

        Family family = FamilyStore.getFamily(familyId);
        // The returns after finish() matter, because the code below would otherwise run with null
        // data.
        if (family == null) {
            ToastUtils.show(context, "信息错误");
            finish();
            return;
        }

        member = FamilyStore.findMember(familyId, userId);
        if (member == null) {
            ToastUtils.show(context, "成员不存在");
            finish();
            return;
        }

        // Compares the logged-in user id with the member's id to tell whether the member is the
        // viewer.
        boolean isSelf = UserChildHelper.getCurrentUserId() == member.getMemberId();
        if (family.isCreator() || isSelf) {
            mRoleModifyTipTV.setText("(可修改)");
        } else {
            mRoleModifyTipTV.setText("(不可修改)");
            // With the row disabled, taps no longer reach onShowSelectPop, and the delete button
            // is hidden as well.
            mRoleSelectLine.setEnabled(false);
            mDeleteBtn.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(member.getAvatarUrl())
                .placeholder(R.color.white)
                .error(R.drawable.ic_head_default_small)
                .dontAnimate()
                .into(mRoleHeaIv);

        String roleName = member.getRoleName();
        if (TextUtils.isEmpty(roleName)) {
            // An empty or null role name shows a fixed "not set" text instead.
            roleName = "未设置";
        }
        mRoleNameTv.setText(roleName);

        mMemberNameTv.setText(member.getName());
        // The presenter is set only on the success path, after the views are filled; saveRole and
        // deleteMember use it.
        setPresenter(new MemberPresenterImpl(this));
    }

    /**
     * Requires selectedRole to be set; the progress dialog stays up until one of the presenter
     * callbacks dismisses it.
     */
    protected void saveRole() {
        showProgressDialog("修改亲友...");
        presenter.modifyMemberRole(familyId, userId, selectedRole.roleId, selectedRole.roleName);
    }

    @OnClick(R.id.ll_role_select)
    public void onShowSelectPop(){
        // The popup is built on the first tap, so its width comes from the role row as it is laid
        // out at that moment.
        if (rolePopup == null) {
            createRolePopup();
        }
        rolePopup.showAsDropDown(mRoleSelectLine);
        // The dismiss listener resets the flag to false, so after each show it normally ends up
        // true and the arrow points up.
        popupShowing = !popupShowing;
        updateArrow();
    }

    private void updateArrow() {
        if (popupShowing) {
            mArrowView.setImageResource(R.drawable.ic_drop_up);
        } else {
            mArrowView.setImageResource(R.drawable.ic_drop_down);
        }
    }

    private void createRolePopup() {
        // Roles are loaded once, when the popup is first built, and the list is not refreshed
        // afterwards.
        List<FamilyRole> roles = FamilyRole.getAvailableFamilyRoles(context, familyId);
        View popupView = getLayoutInflater().inflate(R.layout.pop_rele_select, null);
        RecyclerView roleRv = (RecyclerView) popupView.findViewById(R.id.member_role_rv);
        roleRv.addItemDecoration(ListDividerDecoration.create(context));
        roleRv.setLayoutManager(new LinearLayoutManager(context));
        roleAdapter = new FamilyRoleAdapter(context, roles);
        roleAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                FamilyRole role = roleAdapter.getItem(position);
                // Role id 1 opens the custom role editor
                if (role.roleId == 1) {
                    openCustomRoleEditor();
                    rolePopup.dismiss();
                    popupShowing = false;
                    updateArrow();
                    return;
                }

                // When FamilyStore finds a member that matches the chosen role, a toast is shown
                // and the popup stays open with nothing saved.
                if (FamilyStore.hasMatchingMember(familyId, role)) {
                    ToastUtils.show(context, "所选的角色已存在");
                    return;
                }

                // saveRole reads this now, and onRoleModified reads it again to update the
                // member.
                selectedRole = role;

                mRoleNameTv.setText(role.roleName);
                // Dismissing also fires the dismiss listener, which resets the arrow before the
                // save starts.
                rolePopup.dismiss();
                saveRole();
            }
        });
        roleRv.setAdapter(roleAdapter);

        rolePopup = new PopupWindow();
        rolePopup.setContentView(popupView);
        // The popup matches the width of the row it drops down from.
        rolePopup.setWidth(mRoleSelectLine.getWidth());
        rolePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches, the focusable flag and a background together let a tap outside the
        // popup close it.
        rolePopup.setOutsideTouchable(true);
        rolePopup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.white));
        rolePopup.setFocusable(true);
        rolePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
                updateArrow();
            }
        });
    }

    private void openCustomRoleEditor() {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_family_id", familyId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, CustomRoleActivity.class);

        // The filter drops every result except RESULT_OK, so a cancelled editor changes nothing.
        new ActivityResultHelper(this)
                .startForResult(intent, REQUEST_CUSTOM_ROLE)
                .filter(new Predicate<ActivityResult>() {
                    @Override
                    public boolean test(ActivityResult activityResult) {
                        return activityResult.getResultCode() == Activity.RESULT_OK;
                    }
                })
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object obj) {
                        handleResult((ActivityResult) obj);
                    }

                    public void handleResult(ActivityResult result) {
                        // The role falls back to -1 when the editor returns no "role" extra.
                        int role = result.getData().getIntExtra("role", -1);
                        String roleName = result.getData().getStringExtra("roleName");

                        String originRoleName = member.getRoleName();
                        // A save is sent only when the returned name differs from the member's
                        // current role name; the same name triggers no request.
                        if (!TextUtils.equals(originRoleName, roleName)) {
                            selectedRole = new FamilyRole(role, roleName);
                            mRoleNameTv.setText(roleName);
                            saveRole();
                        }
                    }
                });
    }

    @Override
    public void onDeleteSuccess() {
        dismissProgress();
        ToastUtils.show(getApplicationContext(), "删除成功");
        // Removing yourself posts an exit event; removing anyone else asks listeners to refresh.
        int type = UserChildHelper.getCurrentUserId() == member.getMemberId() ?
                MemberModifyEvent.TYPE_EXIT :
                MemberModifyEvent.TYPE_REFRESH;
        EventBus.getDefault().post(new MemberModifyEvent(type));
        finish();
    }

    @Override
    public void onRoleModified() {
        // The selected role is copied into the cached member first, so the posted event carries
        // the new values.
        member.setRole(selectedRole.roleId);
        member.setRoleName(selectedRole.roleName);

        dismissProgress();
        ToastUtils.show(getApplicationContext(), "修改成功");
        EventBus.getDefault().post(new MemberModifyEvent(MemberModifyEvent.TYPE_UPDATE,
            member.getRole(),
            member.getRoleName())
        );
        finish();
    }

    @Override
    public void showMessage(String message) {
        dismissProgress();
        ToastUtils.show(context, message);
    }

    @OnClick(R.id.btn_delete_family_member)
    public void deleteMember() {
        // Authority 0 marks the family creator: only an info dialog is shown and no delete request
        // is sent.
        if (member.getAuthority() == 0) {
            new BaseDialog(this)
                    .setMessage("不能删除家庭创建者")
                    .setLeftButtonRes(R.string.ok, null)
                    .show();

        } else {
            new BaseDialog(context)
                    .setMessage("确定将该亲友从家庭中移除？")
                    .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            showProgressDialog("删除亲友...");
                            // The outcome arrives later through onDeleteSuccess, or through
                            // showMessage on failure.
                            presenter.deleteMember(familyId, userId);
                        }
                    })
                    .setLeftButtonRes(R.string.cancel, null)
                    .show();
        }
    }
}
