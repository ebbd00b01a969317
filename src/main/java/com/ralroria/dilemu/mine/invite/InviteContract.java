/*
 * Declares the invite list view and presenter. The presenter base creates its own InviteListModel,
 * and loadInvites takes a starting id and a page index; the page size is left to the
 * implementation.
 */
package com.ralroria.dilemu.mine.invite;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.http.response.GetInviteListResponse;
import com.ralroria.dilemu.lib.MessageView;

public interface InviteContract {
    interface InviteListView extends MessageView {
        void showInviteList(GetInviteListResponse response);
    }

    abstract class InviteListPresenter extends BasePresenter<InviteListView,InviteListModel> {
        public InviteListPresenter(InviteListView view) {
            super(view,new InviteListModel());
        }

        abstract void loadInvites(int firstId, int pageIndex);
    }
}
