package com.ralroria.dilemu.family.presenter;

import com.ralroria.dilemu.base.BaseResponseCallback;

import org.jetbrains.annotations.NotNull;

public class MemberPresenterImpl extends FamilyContract.MemberPresenter {

    public MemberPresenterImpl(FamilyContract.MemberView view) {
        super(view);
    }

    @Override
    public void deleteMember(long familyId, long userId) {

        getModel().deleteMember(familyId, userId, new BaseResponseCallback() {
            // The model calls onDone only after the response passed ResultCheckFunction and
            // FamilyStore was updated, so it is treated as success.
            @Override
            public void onDone() {
                getView().onDeleteSuccess();
            }

            @Override
            public void showError(@NotNull String msg) {
                showMessage(msg);
            }
        });

    }

    @Override
    public void modifyMemberRole(long familyId, long userId, int newRole, String newRoleName) {
        getModel().modifyMemberRole(familyId, userId, newRole, newRoleName, new BaseResponseCallback() {
            // As with delete, onDone follows a checked response whose role change is already
            // written to FamilyStore.
            @Override
            public void onDone() {
                getView().onRoleModified();
            }

            @Override
            public void showError(@NotNull String msg) {
                showMessage(msg);
            }


        });
    }
}
