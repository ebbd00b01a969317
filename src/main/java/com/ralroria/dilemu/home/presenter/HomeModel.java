/*
 * Fetches each home screen list from HomeApi and delivers the result to a ResponseCallback. Each
 * method builds a request, maps the response through ResultCheckFunction and applies the ioToMain
 * transformer. It then subscribes with a Consumer for success and an ErrorHandler for failure. The
 * subscription goes to addDisposable so BaseModel keeps hold of it. The paged loaders share
 * PAGE_SIZE and forward the caller's page index unchanged, so paging state lives with the caller.
 */
package com.ralroria.dilemu.home.presenter;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.HomeApi;
import com.ralroria.dilemu.http.model.HomeBannerItem;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.response.home.HomeBannerListResponse;
import com.ralroria.dilemu.http.response.home.HomeHuoDongListResponse;
import com.ralroria.dilemu.http.response.home.HomeKanShiPinListResponse;
import com.ralroria.dilemu.http.response.home.HomeListResponse;
import com.ralroria.dilemu.http.response.home.HomeTingYuErListResponse;
import com.ralroria.dilemu.http.response.home.HomeYuErDaXiaoShiListResponse;
import com.ralroria.dilemu.http.response.home.HomeYuanChuangListResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class HomeModel extends BaseModel {

    /**
     * Page size sent with every paged list request; the home page and banner requests carry no
     * paging.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Created once in the constructor and reused by every request this model makes.
     */
    private HomeApi api;

    /**
     * Package-private, so only classes in this package, such as the presenters, can create a
     * model.
     */
    HomeModel(){
        api = ApiClient.getInstance().createService(HomeApi.class);
    }

    public void getHomePage(ResponseCallback<HomeListResponse> callback){
        // Sends a new BaseRequest; any failure in ResultCheckFunction or the request itself skips
        // the Consumer and reaches the ErrorHandler.
        addDisposable(api.getHomePage(new BaseRequest())
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HomeListResponse>() {
                    @Override
                    public void accept(HomeListResponse response) {
                        // assert is checked only when assertions are enabled; otherwise a null
                        // callback fails on the next line, inside the subscriber.
                        assert callback != null;
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String reason) {
                        assert callback != null;
                        callback.onError(reason);
                    }
                }));
    }

    public void getBanners(ResponseCallback<List<HomeBannerItem>> callback){
        addDisposable(api.listBanners(new BaseRequest())
                .map(new ResultCheckFunction<>())
                .map(new Function<HomeBannerListResponse, List<HomeBannerItem>>() {
                    @Override
                    public List<HomeBannerItem> apply(HomeBannerListResponse response) {
                        return response.banners;
                    }
                }).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<List<HomeBannerItem>>() {
                    @Override
                    public void accept(List<HomeBannerItem> response) {
                        assert callback != null;
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String reason) {
                        assert callback != null;
                        callback.onError(reason);
                    }
                }));
    }

    public void loadHuoDong(int pageIndex,ResponseCallback<HomeHuoDongListResponse> callback){
        // A fresh request per call carries PAGE_SIZE and the caller's pageIndex; this class does
        // not track which page comes next.
        BaseListRequest request = new BaseListRequest();
        request.pageSize = PAGE_SIZE;
        request.pageIndex = pageIndex;
        addDisposable(api.listHuodong(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HomeHuoDongListResponse>() {
                    @Override
                    public void accept(HomeHuoDongListResponse response) {
                        assert callback != null;
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String reason) {
                        assert callback != null;
                        callback.onError(reason);
                    }
                }));

    }

    public void loadYuanChuang(int pageIndex, ResponseCallback<HomeYuanChuangListResponse> callback){
        // Same paged request shape as loadHuoDong, sent to listYuanchuang instead.
        BaseListRequest request = new BaseListRequest();
        request.pageSize = PAGE_SIZE;
        request.pageIndex = pageIndex;
        addDisposable(api.listYuanchuang(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HomeYuanChuangListResponse>() {
                    @Override
                    public void accept(HomeYuanChuangListResponse response) {
                        assert callback != null;
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String reason) {
                        assert callback != null;
                        callback.onError(reason);
                    }
                }));
    }

    public void loadYuErDaXiaoShi(int pageIndex, ResponseCallback<HomeYuErDaXiaoShiListResponse> callback){
        // Same paged request shape, sent to listYuErDaXiaoShi.
        BaseListRequest request = new BaseListRequest();
        request.pageSize = PAGE_SIZE;
        request.pageIndex = pageIndex;
        addDisposable(api.listYuErDaXiaoShi(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HomeYuErDaXiaoShiListResponse>() {
                    @Override
                    public void accept(HomeYuErDaXiaoShiListResponse response) {
                        assert callback != null;
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String reason) {
                        assert callback != null;
                        callback.onError(reason);
                    }
                }));
    }

    public void loadKanShiPin(int pageIndex,ResponseCallback<HomeKanShiPinListResponse> callback){
        // Same paged request shape, sent to listKanShiPin.
        BaseListRequest request = new BaseListRequest();
        request.pageSize = PAGE_SIZE;
        request.pageIndex = pageIndex;
        addDisposable(api.listKanShiPin(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HomeKanShiPinListResponse>() {
                    @Override
                    public void accept(HomeKanShiPinListResponse response) {
                        assert callback != null;
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String reason) {
                        assert callback != null;
                        callback.onError(reason);
                    }
                }));
    }

    public void loadTingYuEr(int pageIndex,ResponseCallback<HomeTingYuErListResponse> callback){
        // Same paged request shape, sent to listTingYuEr.
        BaseListRequest request = new BaseListRequest();
        request.pageSize = PAGE_SIZE;
        request.pageIndex = pageIndex;
        addDisposable(api.listTingYuEr(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HomeTingYuErListResponse>() {
                    @Override
                    public void accept(HomeTingYuErListResponse response) {
                        assert callback != null;
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String reason) {
                        assert callback != null;
                        callback.onError(reason);
                    }
                }));
    }

}
