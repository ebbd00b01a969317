/*
 * Drives the centers screen by starting each load on the model and routing the result or error
 * back to the view. Each load passes a fresh anonymous Subscriber. Its onNext forwards the value
 * to showCenters or showCenterInfo, and its onError shows the throwable's message. The model calls
 * only onNext and onError, so the empty onSubscribe and onComplete bodies never run.
 */
package com.ralroria.dilemu.centers;

import com.ralroria.dilemu.http.response.CenterDetailResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.CenterModel;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.List;

public class CentersPresenterImpl extends CentersContract.CentersPresenter {

    CentersPresenterImpl(CentersContract.CentersView view) {
        super(view);
    }

    @Override
    public void loadCenters() {
        getModel().requestCenters(new Subscriber<List<CenterModel>>() {
            @Override
            public void onSubscribe(Subscription s) {

            }

            @Override
            public void onNext(List<CenterModel> centers) {
                onCentersLoaded(centers);
            }

            @Override
            public void onError(Throwable t) {
                // A failed list load only shows the message; showCenters is not called, so the
                // view keeps whatever list it already had.
                getView().showMessage(t.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void onCentersLoaded(List<CenterModel> centers) {
                getView().showCenters(centers);
            }
        });
    }

    @Override
    public void loadCenterDetail(long centerId) {
        getModel().requestCenterDetail(centerId, new Subscriber<CenterDetailResponse.HttpCenterInfo>() {
            @Override
            public void onSubscribe(Subscription s) {

            }

            @Override
            public void onNext(CenterDetailResponse.HttpCenterInfo centerInfo) {
                onCenterInfoLoaded(centerInfo);
            }

            @Override
            public void onError(Throwable t) {
                getView().showMessage(t.getMessage());
                // Sends null after the message, so the view's showCenterInfo must accept null as
                // the failure case.
                getView().showCenterInfo(null);
            }

            @Override
            public void onComplete() {

            }

            public void onCenterInfoLoaded(CenterDetailResponse.HttpCenterInfo centerInfo) {
                getView().showCenterInfo(centerInfo);
            }
        });
    }

    @Override
    public void loadNearestCenter(String provinceName, String cityName, double longitude, double latitude) {
        // Longitude and latitude pass through unchanged; the model decides whether to send them.
        getModel().requestNearestCenter(provinceName, cityName, longitude, latitude, new Subscriber<CenterDetailResponse.HttpCenterInfo>() {
            @Override
            public void onSubscribe(Subscription s) {

            }

            @Override
            public void onNext(CenterDetailResponse.HttpCenterInfo centerInfo) {
                onCenterInfoLoaded(centerInfo);
            }

            @Override
            public void onError(Throwable t) {
                // Unlike the other two loads, a nearest-center failure is also logged with caller
                // info before it reaches the view.
                Logger.withCallerInfo(t.getMessage());
                getView().showMessage(t.getMessage());
                getView().showCenterInfo(null);
            }

            @Override
            public void onComplete() {

            }

            public void onCenterInfoLoaded(CenterDetailResponse.HttpCenterInfo centerInfo) {
                getView().showCenterInfo(centerInfo);
            }
        });
    }
}
