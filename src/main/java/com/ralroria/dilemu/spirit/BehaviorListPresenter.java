/*
 * Loads one page of behaviours of a given type, ten per page. A successful response goes to the
 * view's onBehaviorsLoaded, and failures go to the base class's showMessage.
 */
package com.ralroria.dilemu.spirit;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.behavior.BehaviorListResponse;
import com.ralroria.dilemu.lib.log.Logger;

public class BehaviorListPresenter extends BasePresenter<SpiritContract.BehaviorListView, BehaviorRepository> {

    private static final int PAGE_SIZE = 10;

    public BehaviorListPresenter(SpiritContract.BehaviorListView view) {
        super(view, new BehaviorRepository());
    }

    public void loadBehaviorList(int pageIndex,int typeId){
        Logger.debug();
         // The repository takes the type id before the page index, the reverse of this method's
         // own parameter order.
         getModel().loadBehaviorsByType(typeId,pageIndex, PAGE_SIZE, new ResponseCallback<BehaviorListResponse>() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String message) {
                showMessage(message);
            }

            @Override
            public void onSuccess(BehaviorListResponse behaviorListResponse) {
                getView().onBehaviorsLoaded(behaviorListResponse);
            }
        });
    }

}
