package com.ralroria.dilemu.spirit;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;

/**
 * Although it is typed to SpiritRetryView, its only call marks one behaviour as read.
 */
public class SpiritDetailPresenter extends BasePresenter<SpiritContract.SpiritRetryView,BehaviorRepository> {

    public SpiritDetailPresenter(SpiritContract.SpiritRetryView view) {
        super(view, new BehaviorRepository());
    }

    public void loadPage(int behaviorId){
        getModel().markBehaviorRead(behaviorId, new BaseResponseCallback() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String message) {
                showMessage(message);
            }

            @Override
            public void onStart() {
                // No success callback is overridden. The view hears only about the start and about
                // errors.
                getView().onRetry2();
            }
        });
    }

}
