/*
 * Fetches one page of behaviour types, five at a time, from a BehaviorRepository. A successful
 * page goes to the fragment's showBehaviorType2List, and errors go to the base class's
 * showMessage.
 */
package com.ralroria.dilemu.spirit;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.behavior.BehaviorType2ListResponse;

public class BehaviorHomePresenter extends BasePresenter<BehaviorHomeFragment, BehaviorRepository> {

    /**
     * Sent with every request. The fragment decides on load-more by comparing against totalCount,
     * not against this size.
     */
    private static final int PAGE_SIZE = 5;

    public BehaviorHomePresenter(BehaviorHomeFragment view) {
        super(view, new BehaviorRepository());
    }

    public void loadPage(int pageIndex) {
        getModel().loadBehaviorType2List(pageIndex, PAGE_SIZE, new ResponseCallback<BehaviorType2ListResponse>() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String message) {
                showMessage(message);
            }

            @Override
            public void onSuccess(BehaviorType2ListResponse response) {
                getView().showBehaviorType2List(response);
            }
        });
    }
}
