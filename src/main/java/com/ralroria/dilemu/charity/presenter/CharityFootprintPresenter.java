/*
 * Loads one page of charity footprints through a CharityModel and hands the response to the
 * footprint view. Unlike the detail and list presenters, a failure is reported as a message
 * through showMessage rather than by passing null to the view.
 */
package com.ralroria.dilemu.charity.presenter;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.Charity.CharityFootprintResponse;

import org.jetbrains.annotations.NotNull;

public class CharityFootprintPresenter extends BasePresenter<CharityViews.CharityFootprintView,CharityModel>{

    public CharityFootprintPresenter(CharityViews.CharityFootprintView view){
        super(view,new CharityModel());
    }

    public void loadFootprints(int firstId,int index){
        getModel().getFootprints(firstId, index, new ResponseCallback<CharityFootprintResponse>() {
            @Override
            public void onSuccess(CharityFootprintResponse obj) {
                 getView().showFootprint(obj);
            }

            @Override
            public void onError(@NotNull String errorMessage) {
                // showFootprint is not called on failure, so the view keeps whatever it showed
                // before.
                showMessage(errorMessage);
            }
        });
    }
}
