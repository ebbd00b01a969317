/*
 * Loads the home page through its own HomeModel and hands the outcome to a HomeListView.
 */
package com.ralroria.dilemu.home.presenter;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.home.HomeListResponse;

import org.jetbrains.annotations.NotNull;

public class HomeListPresenter extends BasePresenter<HomeContract.HomeListView,HomeModel> {
    public HomeListPresenter(HomeContract.HomeListView view) {
        super(view, new HomeModel());
    }

    /**
     * Success goes to the view's onLoaded and failure text to showMessage; each call starts a new
     * request, and nothing here cancels one still running.
     */
    public void loadHome(){
        getModel().getHomePage(new ResponseCallback<HomeListResponse>() {
            @Override
            public void onSuccess(HomeListResponse response) {
                getView().onLoaded(response);
            }

            @Override
            public void onError(@NotNull String message) {
                showMessage(message);
            }
        });
    }
}
