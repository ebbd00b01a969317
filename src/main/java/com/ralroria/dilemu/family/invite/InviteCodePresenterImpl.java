/*
 * Forwards the activity's invite-code request to the model built in the contract's constructor and
 * maps its callback. A response goes to the view's showInviteCode, and an error message goes to
 * showMessage.
 */
package com.ralroria.dilemu.family.invite;

import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.family.FamilyInviteCodeResponse;

import org.jetbrains.annotations.NotNull;

class InviteCodePresenterImpl extends InviteCodeContract.InviteCodePresenter {

    InviteCodePresenterImpl(InviteCodeContract.InviteCodeView view) {
        super(view);
    }

    @Override
    void requestInviteCode(long familyId, int role, String roleName) {

        getModel().requestInviteCode(familyId, role, roleName, new ResponseCallback<FamilyInviteCodeResponse>() {
            @Override
            public void onSuccess(FamilyInviteCodeResponse response) {
                getView().showInviteCode(response);
            }

            @Override
            public void showError(@NotNull String msg) {
                showMessage(msg);
            }
        });
    }
}
