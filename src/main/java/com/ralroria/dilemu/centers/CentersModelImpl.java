/*
 * Fetches center data from the CenterApi service and hands the results to Reactive Streams
 * subscribers. Each request builds its request object and passes the reply through
 * ResultCheckFunction. It then unwraps the part the caller needs, composes with
 * RxSchedulers.ioToMain and subscribes only the subscriber's onNext and onError, so onSubscribe
 * and onComplete are never called from here. The center list is also merged into the local center
 * table: each entry updates the stored row with the same id, or creates that row, before the list
 * is returned.
 */
package com.ralroria.dilemu.centers;

import io.reactivex.functions.Function;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.CenterApi;
import com.ralroria.dilemu.http.request.CenterDetailRequest;
import com.ralroria.dilemu.http.request.CenterNearestRequest;
import com.ralroria.dilemu.http.response.CenterDetailResponse;
import com.ralroria.dilemu.http.response.CenterListResponse;
import com.ralroria.dilemu.model.CenterModel;
import com.ralroria.dilemu.observer.RxSchedulers;

import org.reactivestreams.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class CentersModelImpl extends CentersContract.CentersModel {

    /**
     * Created once in the constructor from the shared ApiClient and used by all three requests.
     */
    private CenterApi api;

    CentersModelImpl() {
        api = ApiClient.getInstance().createService(CenterApi.class);
    }

    @Override
    public void requestCenters(final Subscriber<List<CenterModel>> subscriber) {
        api.listCenters(new BaseRequest())
                .map(new ResultCheckFunction<CenterListResponse>())
                .map(new Function<CenterListResponse, List<CenterModel>>() {
                    @Override
                    public List<CenterModel> apply(CenterListResponse response) {
                        List<CenterListResponse.HttpCenter> httpCenters = response.centers;
                        List<CenterModel> centers = new ArrayList<>();

                        // Keeps the server's order. For a reply with ids 3 and 7, the result holds
                        // the model for 3 and then the model for 7, each reloaded or created by
                        // its id.
                        for (CenterListResponse.HttpCenter httpCenter : httpCenters) {
                            CenterModel model = DaoManager.getInstance().getDaoSession().getCenterDao()
                                    .load(Long.valueOf(httpCenter.id));
                            // No stored row means the center is new locally. Only the id is set
                            // here because the name is set below for old and new rows alike.
                            if (model == null) {
                                model = new CenterModel();
                                model.setId(Long.valueOf(httpCenter.id));
                            }
                            model.setName(httpCenter.name);
                            // Saved before being added, so the returned models match what is
                            // stored.
                            model.save();
                            centers.add(model);
                        }

                        return centers;
                    }
                })
                .compose(RxSchedulers.<List<CenterModel>>ioToMain())
                .subscribe(subscriber::onNext, subscriber::onError);
    }

    @Override
    public void requestCenterDetail(long centerId, Subscriber<CenterDetailResponse.HttpCenterInfo> subscriber) {
        CenterDetailRequest request = new CenterDetailRequest();
        // The id is the only field this code sets on the detail request.
        request.centerId = centerId;
        api.getCenterDetail(request)
                .map(new ResultCheckFunction<CenterDetailResponse>())
                .map(new Function<CenterDetailResponse, CenterDetailResponse.HttpCenterInfo>() {
                    // Only centerInfo reaches the subscriber; the rest of the reply is dropped.
                    @Override
                    public CenterDetailResponse.HttpCenterInfo apply(CenterDetailResponse centerDetailResponse) {
                        return centerDetailResponse.centerInfo;
                    }
                })
                .compose(RxSchedulers.<CenterDetailResponse.HttpCenterInfo>ioToMain())
                .subscribe(subscriber::onNext, subscriber::onError);
    }

    @Override
    public void requestNearestCenter(String provinceName, String cityName, double longitude, double latitude, Subscriber<CenterDetailResponse.HttpCenterInfo> subscriber) {
        CenterNearestRequest request = new CenterNearestRequest();
        request.province = provinceName;
        request.city = cityName;
        // -1 stands for an unknown location
        if (longitude != -1 && latitude != -1) {
            request.addressLongitude = String.valueOf(longitude);
            request.addressLatitude = String.valueOf(latitude);
        }

        api.getNearestCenter(request)
                .map(new ResultCheckFunction<CenterDetailResponse>())
                .map(new Function<CenterDetailResponse, CenterDetailResponse.HttpCenterInfo>() {
                    @Override
                    public CenterDetailResponse.HttpCenterInfo apply(CenterDetailResponse centerDetailResponse) {
                        return centerDetailResponse.centerInfo;
                    }
                })
                .compose(RxSchedulers.<CenterDetailResponse.HttpCenterInfo>ioToMain())
                .subscribe(subscriber::onNext, subscriber::onError);
    }
}
