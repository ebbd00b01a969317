/*
 * Defines the contract between the account screen's baby list view and its presenter. The view
 * receives either a loaded child list or an error message. The presenter is built on a new
 * ChildModelImpl and declares loadBabies for subclasses to implement.
 */
package com.ralroria.dilemu.mine;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.mine.baby.presenter.ChildContract;
import com.ralroria.dilemu.mine.baby.presenter.ChildModelImpl;

import java.util.List;

public interface MyAccountContract {
    interface BabyListView extends MessageView {
        void onBabyListLoaded(List<HttpChild> childList);
        void onBabyLoadFailed(String errorMsg);
    }

    public abstract class BabyListPresenter extends BasePresenter<BabyListView, ChildContract.ChildModel> {

        public BabyListPresenter(BabyListView view) {
            super(view, new ChildModelImpl());
        }

        abstract void loadBabies();
    }

}
