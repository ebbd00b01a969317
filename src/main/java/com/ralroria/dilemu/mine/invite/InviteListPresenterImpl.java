/*
 * Loads invite pages of PAGE_SIZE items and forwards each result to the view.
 */
package com.ralroria.dilemu.mine.invite;

import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.GetInviteListResponse;

import org.jetbrains.annotations.NotNull;

class InviteListPresenterImpl extends InviteContract.InviteListPresenter {
    /**
     * Fixed page size sent with every request; the activity compares its loaded count with the
     * total to decide whether another page exists.
     */
    private static final int PAGE_SIZE = 10;
    InviteListPresenterImpl(InviteContract.InviteListView view) {
        super(view);
    }

    @Override
    void loadInvites(int firstId, int pageIndex) {
        getModel().requestInvites(firstId, pageIndex, PAGE_SIZE, new ResponseCallback<GetInviteListResponse>() {
            @Override
            public void onSuccess(GetInviteListResponse response) {
                getView().showInviteList(response);
            }

            @Override
            public void onFailure(@NotNull String message) {
                // Failure does two things: the message is shown, and showInviteList(null) moves
                // the screen to its network error state.
                showMessage(message);
                getView().showInviteList(null);
            }
        });
    }
}
