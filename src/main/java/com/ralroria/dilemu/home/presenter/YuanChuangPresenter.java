/*
 * Loads pages of the YuanChuang list through its own HomeModel and hands each result to a
 * YuanChuangListView.
 */
package com.ralroria.dilemu.home.presenter;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.home.HomeYuanChuangListResponse;

import org.jetbrains.annotations.NotNull;

public class YuanChuangPresenter extends BasePresenter<HomeContract.YuanChuangListView,HomeModel> {
    public YuanChuangPresenter(HomeContract.YuanChuangListView view) {
        super(view, new HomeModel());
    }

    /**
     * pageIndex is forwarded as given, leaving paging to the caller; success calls onLoaded, while
     * failure text is passed to showMessage.
     */
    public void loadPage(int pageIndex){
        getModel().loadYuanChuang(pageIndex,new ResponseCallback<HomeYuanChuangListResponse>() {
            @Override
            public void onSuccess(HomeYuanChuangListResponse response) {
                getView().onLoaded(response);
            }

            @Override
            public void onError(@NotNull String message) {
                showMessage(message);
            }
        });
    }
}
