/*
 * Presenter for a charity detail screen: each load method asks the CharityModel created in the
 * constructor for one kind of data and forwards the result to the matching CharityDetailView
 * method. Detail, progress and bless-list failures drop the error text and pass null, so the view
 * must treat null as the failure case. Of the four calls, only the bless submission hands its
 * error message to the view. The calls share no state here and may be made in any order.
 */
package com.ralroria.dilemu.charity.presenter;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.Charity.CharityDetailResponse;
import com.ralroria.dilemu.http.response.Charity.CharityProgressResponse;
import com.ralroria.dilemu.http.response.Charity.CharityQueryBlessResponse;

import org.jetbrains.annotations.NotNull;

public class CharityDetailPresenter extends BasePresenter<CharityViews.CharityDetailView,CharityModel>{

    /**
     * The view goes to BasePresenter together with a new CharityModel owned by this presenter, and
     * later calls reach them through getView and getModel.
     */
    public CharityDetailPresenter(CharityViews.CharityDetailView view){
        super(view,new CharityModel());
    }


    public void loadDetail(int charityId){
        getModel().getCharityDetail(charityId, new ResponseCallback<CharityDetailResponse>() {
            @Override
            public void onSuccess(CharityDetailResponse obj) {
                getView().showDetail(obj);
            }

            @Override
            public void onError(@NotNull String errorMessage) {
                // The error message is dropped, so null is the view's only sign that the detail
                // request failed.
                getView().showDetail(null);
            }
        });
    }

    public void loadProgress(int charityId, int firstId, int pageIndex) {
        getModel().getCharityProgress(charityId, firstId, pageIndex, new ResponseCallback<CharityProgressResponse>() {
            @Override
            public void onSuccess(CharityProgressResponse obj) {
                getView().showProgress(obj);
            }

            @Override
            public void onError(@NotNull String errorMessage) {
                getView().showProgress(null);
            }
        });
    }

    /**
     * The model reports a successful add through onDone, so that call means success here. The
     * sent text is handed back so the view can show it without reloading.
     */
    public void addBless(int charityId, final String text){
        getModel().addBless(charityId, text, new BaseResponseCallback() {
            @Override
            public void onDone() {
                getView().onBlessResult(true,text);
            }

            @Override
            public void onError(@NotNull String errorMessage) {
                // On failure the second argument carries the error text instead of the text that
                // was sent.
                getView().onBlessResult(false,errorMessage);
            }
        });
    }


    public void loadBlessList(int charityId,int pageIndex){
        // The bless list is always requested with firstId 0, so paging rests on pageIndex alone,
        // and the model fixes the page size at 10.
        getModel().getBlessList(charityId, 0, pageIndex, new ResponseCallback<CharityQueryBlessResponse>() {
            @Override
            public void onSuccess(CharityQueryBlessResponse obj) {
                 getView().showBlessList(obj);
            }

            @Override
            public void onError(@NotNull String errorMessage) {
                getView().showBlessList(null);
            }
        });
    }

}
