/*
 * Defines the three roles of the centers screen. A view receives the center list or one center's
 * details, and a presenter starts the loads. A model issues the requests and reports results to a
 * Reactive Streams Subscriber.
 */
package com.ralroria.dilemu.centers;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.http.response.CenterDetailResponse;
import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.model.CenterModel;

import org.reactivestreams.Subscriber;

import java.util.List;

public interface CentersContract {

    public interface CentersView extends MessageView {
        void showCenters(List<CenterModel> centers);

        void showCenterInfo(CenterDetailResponse.HttpCenterInfo centerInfo);
    }

    public abstract class CentersPresenter extends BasePresenter<CentersView, CentersModel> {

        /**
         * Each presenter builds its own new CentersModelImpl, so no two presenters share a model.
         */
        public CentersPresenter(CentersView view) {
            super(view, new CentersModelImpl());
        }

        /**
         * These methods are package-private, so only classes in this package can implement or call
         * them.
         */
        abstract void loadCenters();

        abstract void loadCenterDetail(long centerId);

        abstract void loadNearestCenter(String provinceName, String cityName, double longitude, double latitude);
    }

    public abstract class CentersModel extends BaseModel {

        abstract void requestCenters(Subscriber<List<CenterModel>> subscriber);

        abstract void requestCenterDetail(long centerId, Subscriber<CenterDetailResponse.HttpCenterInfo> subscriber);

        abstract void requestNearestCenter(String provinceName, String cityName, double longitude, double latitude, Subscriber<CenterDetailResponse.HttpCenterInfo> subscriber);
    }
}
