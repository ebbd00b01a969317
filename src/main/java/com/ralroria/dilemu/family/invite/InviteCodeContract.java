/*
 * Declares the invite-code pieces: a view that receives the code response and messages, a
 * presenter that takes only the view and always builds its own InviteCodeModelImpl, and a model
 * that takes the request fields plus a callback for the result.
 */
package com.ralroria.dilemu.family.invite;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.family.FamilyInviteCodeResponse;
import com.ralroria.dilemu.lib.MessageView;

public interface InviteCodeContract {


    interface InviteCodeView extends MessageView {
        void showInviteCode(FamilyInviteCodeResponse response);
    }

    abstract class InviteCodePresenter extends BasePresenter<InviteCodeView, InviteCodeModel> {


        public InviteCodePresenter(InviteCodeView view) {
            super(view, new InviteCodeModelImpl());
        }

        abstract void requestInviteCode(long familyId, int role, String roleName);
    }

    abstract class InviteCodeModel extends BaseModel {
        abstract void requestInviteCode(long familyId, int role, String roleName, ResponseCallback<FamilyInviteCodeResponse> callback);
    }
}
