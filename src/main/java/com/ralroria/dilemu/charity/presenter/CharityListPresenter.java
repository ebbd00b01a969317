/*
 * Fetches a page of charities through a CharityModel and passes only the response's charities list
 * to the list view. A failed request passes null instead, and the error text is dropped.
 */
package com.ralroria.dilemu.charity.presenter;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.Charity.CharityListResponse;

import org.jetbrains.annotations.NotNull;

public class CharityListPresenter extends BasePresenter<CharityViews.CharityListView,CharityModel>{

    public CharityListPresenter(CharityViews.CharityListView view){
        super(view,new CharityModel());
    }


    /**
     * The model sends 50 as the page size, so index counts pages of 50 items.
     */
    public void loadCharityList(int firstId,int index){
        getModel().getCharityList(firstId, index, new ResponseCallback<CharityListResponse>() {
            @Override
            public void onSuccess(CharityListResponse obj) {
                 getView().showCharities(obj.charities);
            }

            @Override
            public void onError(@NotNull String errorMessage) {
                getView().showCharities(null);
            }
        });
    }

}
