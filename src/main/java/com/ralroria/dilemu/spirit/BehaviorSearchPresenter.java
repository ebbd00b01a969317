/*
 * Runs a keyword search for behaviours through a BehaviorRepository, one page per call. A
 * successful result goes to the callback view's onBehaviorListLoaded, and errors go to the base
 * class's showMessage.
 */
package com.ralroria.dilemu.spirit;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.behavior.BehaviorListResponse;

public class BehaviorSearchPresenter extends BasePresenter<SpiritContract.BehaviorListCallback,BehaviorRepository> {
    public BehaviorSearchPresenter(SpiritContract.BehaviorListCallback view) {
        super(view, new BehaviorRepository());
    }

    /**
     * The first argument is the page index, passed straight through to the repository.
     */
    public void searchBehaviors(int pageIndex,String keyword){
        // No page size is passed here, unlike the list presenters, so the repository sets how many
        // results a page holds.
        getModel().searchBehaviors(pageIndex,keyword, new ResponseCallback<BehaviorListResponse>() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String message) {
                showMessage(message);
            }

            @Override
            public void onSuccess(BehaviorListResponse response) {
                getView().onBehaviorListLoaded(response);
            }
        });
    }
}
