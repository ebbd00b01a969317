/*
 * Loads pages of the YuErDaXiaoShi list through its own HomeModel and hands each result to a
 * YuErDaXiaoShiListView.
 */
package com.ralroria.dilemu.home.presenter;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.home.HomeYuErDaXiaoShiListResponse;

import org.jetbrains.annotations.NotNull;

public class YuErDaXiaoShiPresenter extends BasePresenter<HomeContract.YuErDaXiaoShiListView,HomeModel> {
    public YuErDaXiaoShiPresenter(HomeContract.YuErDaXiaoShiListView view) {
        super(view, new HomeModel());
    }

    /**
     * pageIndex goes to the model unchanged, so the caller chooses the page; a success calls
     * onLoaded, and an error's text is shown through showMessage.
     */
    public void loadPage(int pageIndex){
        getModel().loadYuErDaXiaoShi(pageIndex,new ResponseCallback<HomeYuErDaXiaoShiListResponse>() {
            @Override
            public void onSuccess(HomeYuErDaXiaoShiListResponse response) {
                getView().onLoaded(response);
            }

            @Override
            public void onError(@NotNull String message) {
                showMessage(message);
            }
        });
    }
}
