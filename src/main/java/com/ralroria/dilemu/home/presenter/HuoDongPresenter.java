/*
 * Loads pages of the HuoDong list through its own HomeModel and hands each result to a
 * HuoDongListView.
 */
package com.ralroria.dilemu.home.presenter;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.home.HomeHuoDongListResponse;

import org.jetbrains.annotations.NotNull;

public class HuoDongPresenter extends BasePresenter<HomeContract.HuoDongListView,HomeModel> {
    public HuoDongPresenter(HomeContract.HuoDongListView view) {
        super(view, new HomeModel());
    }

    /**
     * pageIndex reaches the model as given, so the view decides which page to ask for; success
     * calls onLoaded, and failure text goes to showMessage.
     */
    public void loadPage(int pageIndex){
        getModel().loadHuoDong(pageIndex,new ResponseCallback<HomeHuoDongListResponse>() {
            @Override
            public void onSuccess(HomeHuoDongListResponse response) {
                getView().onLoaded(response);
            }

            @Override
            public void onError(@NotNull String message) {
                showMessage(message);
            }
        });
    }
}
