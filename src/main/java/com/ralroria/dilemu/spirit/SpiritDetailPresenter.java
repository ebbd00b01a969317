package com.ralroria.dilemu.spirit;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;

/**
 * Its only call marks one behaviour as read and tells the BehaviorReadView.
 */
public class SpiritDetailPresenter extends BasePresenter<SpiritContract.BehaviorReadView,BehaviorRepository> {

    public SpiritDetailPresenter(SpiritContract.BehaviorReadView view) {
        super(view, new BehaviorRepository());
    }

    public void markRead(int behaviorId){
        getModel().markBehaviorRead(behaviorId, new BaseResponseCallback() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String message) {
                showMessage(message);
            }

            @Override
            public void onDone() {
                // The repository reports success through onDone, so this is the success path.
                getView().onBehaviorMarkedRead();
            }
        });
    }

}
