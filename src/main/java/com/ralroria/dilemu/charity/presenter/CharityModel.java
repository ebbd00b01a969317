/*
 * Wraps CharityApi calls behind callback methods used by the charity presenters. Each method fills
 * a request object, with a fixed page size for the list calls, and runs the service call through
 * ResultCheckFunction and RxSchedulers.ioToMain. It then reports to the caller's callback: the
 * response on success, or the text given to ErrorHandler.showError on failure. Every subscription
 * is passed to the inherited addDisposable. Each presenter creates its own instance, so the only
 * state here is one service object per model.
 */
package com.ralroria.dilemu.charity.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.CharityApi;
import com.ralroria.dilemu.http.request.Charity.CharityAddBlessRequest;
import com.ralroria.dilemu.http.request.Charity.CharityDetailRequest;
import com.ralroria.dilemu.http.request.Charity.CharityFootprintRequest;
import com.ralroria.dilemu.http.request.Charity.CharityListRequest;
import com.ralroria.dilemu.http.request.Charity.CharityProgressRequest;
import com.ralroria.dilemu.http.request.Charity.CharityQueryBlessRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.Charity.CharityDetailResponse;
import com.ralroria.dilemu.http.response.Charity.CharityFootprintResponse;
import com.ralroria.dilemu.http.response.Charity.CharityListResponse;
import com.ralroria.dilemu.http.response.Charity.CharityProgressResponse;
import com.ralroria.dilemu.http.response.Charity.CharityQueryBlessResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

class CharityModel extends BaseModel {

    /**
     * Created once in the constructor and used by every request method of this model.
     */
    private CharityApi service;

    /**
     * Runs once per presenter, since each presenter builds its own CharityModel; the service is
     * made by the shared ApiClient instance for the CharityApi interface.
     */
    CharityModel(){
        ApiClient client = ApiClient.getInstance();
        service = client.createService(CharityApi.class);
    }

    /**
     * The page size is fixed at 50, while firstId and index are copied unchanged from the
     * presenter.
     */
    void getCharityList(int firstId, int index,final ResponseCallback<CharityListResponse> callback){
        CharityListRequest req = new CharityListRequest();
        req.firstId = firstId;
        req.pageIndex = index;
        req.pageSize = 50;
        Disposable disposable = service.listCharities(req)
                .map(new ResultCheckFunction<CharityListResponse>())
                .compose(RxSchedulers.<CharityListResponse>ioToMain())
                .subscribe(new Consumer<CharityListResponse>() {
                    @Override
                    public void accept(CharityListResponse response) {
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    // An exception raised at any stage of the chain, including the
                    // ResultCheckFunction map, ends the stream in this error consumer, whose
                    // showError hook forwards the text to the callback.
                    @Override
                    protected void showError(String error) {
                        callback.onError(error);
                    }
                });
        // The subscription is not returned to the caller; addDisposable is the only place this
        // method hands it to.
        addDisposable(disposable);
    }

    void getFootprints(int firstId, int index, final ResponseCallback<CharityFootprintResponse> callback) {
        CharityFootprintRequest req = new CharityFootprintRequest();
        req.firstId = firstId;
        req.pageIndex = index;
        // The same page size of 50 is used as for the charity list.
        req.pageSize = 50;
        Disposable disposable = service.listCharityFootprints(req)
                .map(new ResultCheckFunction<CharityFootprintResponse>())
                .compose(RxSchedulers.<CharityFootprintResponse>ioToMain())
                .subscribe(new Consumer<CharityFootprintResponse>() {
                    @Override
                    public void accept(CharityFootprintResponse response) {
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String error) {
                        callback.onError(error);
                    }
                });
        addDisposable(disposable);
    }

    void getCharityDetail(int charityId,final ResponseCallback<CharityDetailResponse> callback){
        CharityDetailRequest req = new CharityDetailRequest();
        // A detail request carries only the charity id and has no paging fields.
        req.charityId = charityId;
        Disposable disposable = service.getCharityDetail(req)
                .map(new ResultCheckFunction<CharityDetailResponse>())
                .compose(RxSchedulers.<CharityDetailResponse>ioToMain())
                .subscribe(new Consumer<CharityDetailResponse>() {
                    @Override
                    public void accept(CharityDetailResponse charityDetailResponse) {
                        callback.onSuccess(charityDetailResponse);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String error) {
                        callback.onError(error);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * charityId selects whose progress is listed, and firstId and pageIndex are forwarded as
     * given.
     */
    void getCharityProgress(int charityId, int firstId, int pageIndex, final ResponseCallback<CharityProgressResponse> callback) {
        CharityProgressRequest req = new CharityProgressRequest();
        req.charityId = charityId;
        req.firstId = firstId;
        req.pageIndex = pageIndex;
        // Progress entries are paged 20 at a time, unlike the 50 used by the charity and footprint
        // lists.
        req.pageSize = 20;
        Disposable disposable = service.listCharityProgress(req)
                .map(new ResultCheckFunction<CharityProgressResponse>())
                .compose(RxSchedulers.<CharityProgressResponse>ioToMain())
                .subscribe(new Consumer<CharityProgressResponse>() {
                    @Override
                    public void accept(CharityProgressResponse response) {
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String error) {
                        callback.onError(error);
                    }
                });
        addDisposable(disposable);
    }

    void addBless(int charityId, String text, final BaseResponseCallback callback){
        // charityId and text go into the request exactly as the presenter passed them.
        CharityAddBlessRequest req = new CharityAddBlessRequest();
        req.charityId = charityId;
        req.text = text;
        // The BaseResponse body is discarded, so the caller learns only whether the add succeeded
        // or failed.
        Disposable disposable = service.addCharityBless(req)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // A successful add is reported through onDone;
                        // CharityDetailPresenter reads that call as success.
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String error) {
                        callback.onError(error);
                    }
                });
        addDisposable(disposable);
    }

    void getBlessList(int charityId, int firstId, int index, final ResponseCallback<CharityQueryBlessResponse> callback){
        CharityQueryBlessRequest req = new CharityQueryBlessRequest();
        req.charityId = charityId;
        req.firstId = firstId;
        req.pageIndex = index;
        // Blessings come 10 per page; firstId is passed through, and CharityDetailPresenter always
        // sends 0.
        req.pageSize = 10;
        Disposable disposable = service.listCharityBlesses(req)
                .map(new ResultCheckFunction<CharityQueryBlessResponse>())
                .compose(RxSchedulers.<CharityQueryBlessResponse>ioToMain())
                .subscribe(new Consumer<CharityQueryBlessResponse>() {
                    @Override
                    public void accept(CharityQueryBlessResponse response) {
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String error) {
                        callback.onError(error);
                    }
                });
        addDisposable(disposable);
    }
}
