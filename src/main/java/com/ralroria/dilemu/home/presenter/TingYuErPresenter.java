/*
 * Loads pages of the TingYuEr list through its own HomeModel and hands each result to a
 * TingYuErListView.
 */
package com.ralroria.dilemu.home.presenter;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.home.HomeTingYuErListResponse;

import org.jetbrains.annotations.NotNull;

public class TingYuErPresenter extends BasePresenter<HomeContract.TingYuErListView,HomeModel> {
    public TingYuErPresenter(HomeContract.TingYuErListView view) {
        super(view, new HomeModel());
    }

    /**
     * pageIndex is forwarded as given, so the caller owns paging; success calls onLoaded, and
     * error text is shown through showMessage.
     */
    public void loadPage(int pageIndex){
        getModel().loadTingYuEr(pageIndex,new ResponseCallback<HomeTingYuErListResponse>() {
            @Override
            public void onSuccess(HomeTingYuErListResponse response) {
                getView().onLoaded(response);
            }

            @Override
            public void onError(@NotNull String message) {
                showMessage(message);
            }
        });
    }
}
