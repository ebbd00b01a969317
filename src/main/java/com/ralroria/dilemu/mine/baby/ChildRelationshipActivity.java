/*
 * Lets the current user pick their relationship to the child from the family role list, then saves
 * it for the family given by "extra_family_id". Role id 1 opens CustomRoleActivity, and its result
 * is saved the same way as a pick from the list. The result is preset to RESULT_CANCELED, the back
 * button is hidden and the back key is swallowed. So the screen closes only after a save succeeds,
 * and it then returns RESULT_OK.
 */
package com.ralroria.dilemu.mine.baby;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.FamilyRole;
import com.ralroria.dilemu.family.CustomRoleActivity;
import com.ralroria.dilemu.family.FamilyRoleAdapter;
import com.ralroria.dilemu.family.presenter.FamilyModelImpl;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChildRelationshipActivity extends BaseTitleActivity implements OnItemClickListener {

    @BindView(R.id.child_relationship_recyclerview)
    RecyclerView mRecyclerView;

    private FamilyRoleAdapter adapter;
    private long familyId;
    private static final int REQUEST_CODE_CUSTOM_ROLE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_relationship);
        ButterKnife.bind(this);
        setTitleText("亲属关系");

        // Set to -1 when the extra is missing; the value is passed unchanged to the custom-role
        // screen and to modifyMemberRole.
        familyId = getIntent().getLongExtra("extra_family_id", -1);
        hideBackButton();
        mRecyclerView.addItemDecoration(ListDividerDecoration.create(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<FamilyRole> roles = FamilyRole.getFamilyRoles(this);
        adapter = new FamilyRoleAdapter(context, roles);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        // The caller sees a cancel unless onDone later replaces this result with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onItemClick(int position, View view) {
        FamilyRole role = adapter.getItem(position);
        // Role id 1 is the custom entry, so it opens the custom-role screen instead of saving
        // directly.
        if (role.roleId == 1) {
            openCustomRole();
        } else {
            saveRelationship(role.roleId, role.roleName);
        }
    }

    private void openCustomRole() {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_family_id", familyId);
        ActivityNavigator.startActivityForResult(this, CustomRoleActivity.class, bundle, REQUEST_CODE_CUSTOM_ROLE);
    }

    /**
     * Sends the chosen role for the current user in familyId. On error the progress dialog closes
     * and the reason is shown as a toast, while the screen stays open so the user can pick again.
     */
    private void saveRelationship(int role, String roleName) {
        Logger.withCallerInfo("role:" + role + ",roleName:" + roleName);
        showProgressDialog("设置与宝宝的关系...");
        long memberId = UserChildHelper.getCurrentUserId();
        FamilyModelImpl familyModel = new FamilyModelImpl();
        familyModel.modifyMemberRole(familyId, memberId, role, roleName, new BaseResponseCallback() {

            @Override
            public void onError(@NotNull String reason) {
                dismissProgress();
                ToastUtils.showToast(getApplicationContext(), reason);
            }

            // In this callback, onDone is where the result is set to RESULT_OK and the screen
            // closes.
            @Override
            public void onDone() {
                dismissProgress();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key, together with the hidden back button, keeps the user here until
        // a relationship has been saved.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the result has no "role" extra, the role falls back to 1. A cancelled custom-role
        // screen saves nothing.
        if (REQUEST_CODE_CUSTOM_ROLE == requestCode && resultCode == RESULT_OK) {
            saveRelationship(data.getIntExtra("role", 1), data.getStringExtra("roleName"));
        }
    }
}
