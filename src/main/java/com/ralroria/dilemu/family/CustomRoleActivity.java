/*
 * Lets the user type a custom role name for a member of one family and returns it with a role id
 * as the activity result. onCreate binds the text field, wires the title bar's confirm button to
 * confirmRole and looks up the family named by the "extra_family_id" extra. confirmRole validates
 * the trimmed input and resolves the id, then finishWithRole sets RESULT_OK with both values and
 * closes the screen.
 */
package com.ralroria.dilemu.family;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.data.FamilyRole;
import com.ralroria.dilemu.gen.FamilyMemberDao;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class CustomRoleActivity extends BaseTitleActivity {
    @BindView(R.id.et_custom_role)
    EditText mEtCustomRole;

    private Family family;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_role);
        ButterKnife.bind(this);
        setTitleText("自定义亲友关系");
        setMenu1Text("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmRole();
            }
        });
        // confirmRole reads family.getId() without a null check, so this lookup, which falls back
        // to id -1 when the extra is absent, must yield a family before the user confirms.
        family = FamilyStore.getFamily(getIntent().getLongExtra("extra_family_id", -1));
    }

    private void confirmRole() {
        String role = mEtCustomRole.getText().toString().trim();
        // Checks run in order and stop at the first failure, each showing a toast and keeping the
        // screen open: empty input, then input that is not only Chinese characters or letters,
        // then a member of this same family already holding the name (unique() returns null when
        // no row matches).
        if (TextUtils.isEmpty(role)) {
            ToastUtils.show(getApplicationContext(), "输入不能为空");
        } else if (!PhoneUtils.isChineseOrLetters(role)) {
            ToastUtils.show(getApplicationContext(), "只能输入汉字或字母");
        } else if (DaoManager.getInstance().getDaoSession().getFamilyMemberDao().queryBuilder()
            .where(FamilyMemberDao.Properties.FamilyId.eq(family.getId()),
                FamilyMemberDao.Properties.RoleName.eq(role)).unique() != null){
            ToastUtils.show(getApplicationContext(), "该亲友已存在");
        }else {
            // A name matching a predefined role uses that role's id, any other name uses 1
            int roleId = 1;
            for (FamilyRole r : FamilyRole.getFamilyRoles(this)) {
                // The match is exact and case-sensitive against the trimmed input, so "Abc" and
                // "abc" are different names.
                if (r.roleName.equals(role)) {
                    roleId = r.roleId;
                    break;
                }
            }
            KeyboardUtils.hideSoftInput(mEtCustomRole);
            finishWithRole(roleId, role);
        }
    }

    /**
     * RESULT_OK is set only on this path; leaving the screen any other way keeps Android's default
     * canceled result and no extras.
     */
    private void finishWithRole(int role, String roleName) {
        Intent intent = new Intent();
        intent.putExtra("role", role);
        intent.putExtra("roleName", roleName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
