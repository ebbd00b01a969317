/*
 * Loads pages of the KanShiPin list through its own HomeModel and hands each result to a
 * KanShiPinListView.
 */
package com.ralroria.dilemu.home.presenter;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.home.HomeKanShiPinListResponse;

import org.jetbrains.annotations.NotNull;

public class KanShiPinPresenter extends BasePresenter<HomeContract.KanShiPinListView,HomeModel> {
    public KanShiPinPresenter(HomeContract.KanShiPinListView view) {
        super(view, new HomeModel());
    }

    /**
     * pageIndex is passed through unchanged, so the caller tracks paging; success calls onLoaded,
     * and error text is shown through showMessage.
     */
    public void loadPage(int pageIndex){
        getModel().loadKanShiPin(pageIndex,new ResponseCallback<HomeKanShiPinListResponse>() {
            @Override
            public void onSuccess(HomeKanShiPinListResponse response) {
                getView().onLoaded(response);
            }

            @Override
            public void onError(@NotNull String message) {
                showMessage(message);
            }
        });
    }
}
