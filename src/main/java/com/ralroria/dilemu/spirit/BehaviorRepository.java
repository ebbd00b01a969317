/*
 * Wraps the behavior HTTP endpoints as asynchronous calls that report back through callbacks. Each
 * network method builds a request object, passes the endpoint's response through
 * ResultCheckFunction and, for some calls, a mapping step, then subscribes with one consumer that
 * forwards the value to the callback and an ErrorHandler that forwards a message string.
 * loadBehaviorTypes and loadBehaviors write the server lists into BehaviorStore before the
 * callback sees them. loadCachedBehaviors reads the store with no network call, keyed by the same
 * behaviorTypeId that loadBehaviors passes when saving. Every subscription is handed to
 * addDisposable from BaseModel.
 */
package com.ralroria.dilemu.spirit;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.dao.BehaviorStore;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.Behavior2Api;
import com.ralroria.dilemu.http.api.BehaviorApi;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.behavior.BehaviorCommentRequest;
import com.ralroria.dilemu.http.request.behavior.BehaviorListRequest;
import com.ralroria.dilemu.http.request.behavior.BehaviorReadAddRequest;
import com.ralroria.dilemu.http.request.behavior.BehaviorSearchRequest;
import com.ralroria.dilemu.http.request.behavior.BehaviorTypeListRequest;
import com.ralroria.dilemu.http.request.timeline.DeleteCommentRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorCommentAddResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorCommentListResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorListResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorType2ListResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorTypeListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.BehaviorModel;
import com.ralroria.dilemu.model.BehaviorTypeModel;
import com.ralroria.dilemu.observer.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

class BehaviorRepository extends BaseModel {
    /**
     * Created once in the constructor and used by loadBehaviorTypes, loadBehaviors, addComment,
     * loadComments and deleteComment. The later methods instead build a new Behavior2Api service
     * from ApiClient on each call.
     */
    private BehaviorApi service;

    public BehaviorRepository() {
        service = ApiClient.getInstance().createService(BehaviorApi.class);
    }

    /**
     * Fetches one page of behavior types, with pageIndex and pageSize sent unchanged. The callback
     * receives the list returned by BehaviorStore.saveBehaviorTypes, not the raw response list, so
     * callers see whatever the store hands back.
     */
    void loadBehaviorTypes(int pageIndex, int pageSize,
                           final ResponseCallback<List<BehaviorTypeModel>> callback) {
        BehaviorTypeListRequest request = new BehaviorTypeListRequest();
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;
        Disposable disposable = service.listBehaviorTypes(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<BehaviorTypeListResponse, List<BehaviorTypeModel>>() {
                    @Override
                    public List<BehaviorTypeModel> apply(BehaviorTypeListResponse behaviorTypeListResponse) throws Exception {
                        // Runs only after ResultCheckFunction has passed the response on. An
                        // exception thrown by it or by the save skips the consumer and goes to the
                        // ErrorHandler instead.
                        return BehaviorStore.saveBehaviorTypes(behaviorTypeListResponse.behaviorTypes);
                    }
                })
                .compose(RxSchedulers.<List<BehaviorTypeModel>>ioToMain())
                .subscribe(new Consumer<List<BehaviorTypeModel>>() {
                    @Override
                    public void accept(List<BehaviorTypeModel> behaviorTypeModels) {
                        callback.handleResponse(behaviorTypeModels);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMsg) {
                        // Errors from the request, the result check or saveBehaviorTypes all reach
                        // this one handler and are passed to the callback as a message.
                        callback.showError(errorMsg);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Fetches the behaviors of one type with no paging fields set, unlike loadBehaviorsByType.
     * behaviorTypeId is final because the anonymous mapping function below captures it and passes
     * it to saveBehaviors along with the list.
     */
    void loadBehaviors(final long behaviorTypeId, final ResponseCallback<List<BehaviorModel>> callback) {
        BehaviorListRequest request = new BehaviorListRequest();
        request.behaviorTypeId = behaviorTypeId;
        Disposable disposable = service.listBehaviors(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<BehaviorListResponse, List<BehaviorModel>>() {
                    @Override
                    public List<BehaviorModel> apply(BehaviorListResponse behaviorListResponse) throws Exception {
                        return BehaviorStore.saveBehaviors(behaviorTypeId,behaviorListResponse.behaviors);
                    }
                })
                .compose(RxSchedulers.<List<BehaviorModel>>ioToMain())
                .subscribe(new Consumer<List<BehaviorModel>>() {
                    @Override
                    public void accept(List<BehaviorModel> behaviorModels) {
                        callback.handleResponse(behaviorModels);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMsg) {
                        callback.showError(errorMsg);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Reads the behaviors of one type from BehaviorStore without contacting the server. The read
     * runs on an io scheduler and the result is delivered on the Android main thread, so callbacks
     * can touch views.
     */
    void loadCachedBehaviors(final long behaviorTypeId,
                             final ResponseCallback<List<BehaviorModel>> callback) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<BehaviorModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BehaviorModel>> e) throws Exception {
                // Emits a single list and never calls onComplete, so the stream stays open until
                // its disposable is disposed. An exception thrown by the store read is routed to
                // onError and so to the ErrorHandler.
                e.onNext(BehaviorStore.loadBehaviorsByType(behaviorTypeId));
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<List<BehaviorModel>>() {
              @Override
              public void accept(List<BehaviorModel> behaviorModels) {
                  callback.handleResponse(behaviorModels);
              }
          }, new ErrorHandler() {
              @Override
              protected void showError(String errorMsg) {
                  callback.showError(errorMsg);
              }
          });
        addDisposable(disposable);
    }

    /**
     * Posts a comment for a behavior type and gives the callback the id field of the add response
     * as an Integer.
     */
    void addComment(final long behaviorTypeId,
                    final String comment,
                    final ResponseCallback<Integer> callback){
        BehaviorCommentRequest  request = new BehaviorCommentRequest();
        request.behaviorTypeId = behaviorTypeId;
        request.comment = comment;
        Disposable disposable = service.addBehaviorComment(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<BehaviorCommentAddResponse, Integer>() {
                    @Override
                    public Integer apply(BehaviorCommentAddResponse response) throws Exception {
                        // Only the id is kept; the rest of the add response is dropped here.
                        return response.id;
                    }
                })
                .compose(RxSchedulers.<Integer>ioToMain())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer id) {
                        callback.handleResponse(id);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMsg) {
                        callback.showError(errorMsg);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * No mapping step follows the check, so the callback receives the whole
     * BehaviorCommentListResponse and nothing is written to BehaviorStore. This reuses the request
     * class from addComment with only behaviorTypeId set, leaving comment at its default.
     */
    void loadComments(final long behaviorTypeId,
                      final ResponseCallback<BehaviorCommentListResponse> callback){
        BehaviorCommentRequest request = new BehaviorCommentRequest();
        request.behaviorTypeId = behaviorTypeId;
        Disposable disposable = service.listUserComments(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.<BehaviorCommentListResponse>ioToMain())
                .subscribe(new Consumer<BehaviorCommentListResponse>() {
                    @Override
                    public void accept(BehaviorCommentListResponse response) {
                        callback.handleResponse(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMsg) {
                        callback.showError(errorMsg);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The argument is sent as the id of the comment to delete. Success is reported through
     * callback.onDone() and failure through onError; no other callback method is called.
     */
    void deleteComment(int commentId, final BaseResponseCallback callback){
        DeleteCommentRequest request = new DeleteCommentRequest();
        request.id = commentId;
        Disposable disposable = service.deleteUserComment(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        // The response body is ignored. Reaching this consumer at all means
                        // ResultCheckFunction let the response through.
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMsg) {
                        callback.onError(errorMsg);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Pages through the second behavior-type endpoint and hands the raw response to the callback
     * without storing anything.
     */
    void loadBehaviorType2List(int pageIndex,
                               int pageSize,
                               final ResponseCallback<BehaviorType2ListResponse> callback){
        BaseListRequest request = new BaseListRequest();
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;

        Disposable disposable = ApiClient.getInstance()
                .createService(Behavior2Api.class)
                .listBehaviorTypes2(request)
                .map(new ResultCheckFunction<BehaviorType2ListResponse>())
                .compose(RxSchedulers.<BehaviorType2ListResponse>ioToMain())
                .subscribe(new Consumer<BehaviorType2ListResponse>() {
                    @Override
                    public void accept(BehaviorType2ListResponse response) {
                        callback.handleResponse(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMsg) {
                        callback.showError(errorMsg);
                    }
                });

        addDisposable(disposable);
    }

    /**
     * Pages through the behaviors of one type on the Behavior2Api endpoint. It reuses
     * BehaviorListRequest with pageIndex and pageSize set as well. Unlike loadBehaviors, the
     * response is passed on whole and nothing is saved to BehaviorStore.
     */
    void loadBehaviorsByType(int behaviorTypeId,
                             int index,
                             int pageSize,
                             final ResponseCallback<BehaviorListResponse> callback){
        Logger.debug();
        BehaviorListRequest request = new BehaviorListRequest();
        request.behaviorTypeId = behaviorTypeId;
        request.pageIndex = index;
        request.pageSize = pageSize;

        Disposable disposable = ApiClient.getInstance()
                .createService(Behavior2Api.class)
                .listBehaviors2(request)
                .map(new ResultCheckFunction<BehaviorListResponse>())
                .compose(RxSchedulers.<BehaviorListResponse>ioToMain())
                .subscribe(new Consumer<BehaviorListResponse>() {
                    @Override
                    public void accept(BehaviorListResponse response) {
                        callback.handleResponse(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMsg) {
                        callback.showError(errorMsg);
                    }
                });

        addDisposable(disposable);
    }

    /**
     * Searches behaviors by keyword one page at a time; the keyword travels in the request's s
     * field.
     */
    void searchBehaviors(int index,
                         String keyword,
                         final ResponseCallback<BehaviorListResponse> callback){
        BehaviorSearchRequest request = new BehaviorSearchRequest();
        request.pageIndex = index;
        // Page size is fixed at 10, so callers choose only the index. For example, index 3 is sent
        // as pageIndex 3 with pageSize 10.
        request.pageSize = 10;
        request.s = keyword;

        Disposable disposable = ApiClient.getInstance()
                .createService(Behavior2Api.class)
                .searchBehaviors(request)
                .map(new ResultCheckFunction<BehaviorListResponse>())
                .compose(RxSchedulers.<BehaviorListResponse>ioToMain())
                .subscribe(new Consumer<BehaviorListResponse>() {
                    @Override
                    public void accept(BehaviorListResponse response) {
                        callback.handleResponse(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMsg) {
                        callback.showError(errorMsg);
                    }
                });

        addDisposable(disposable);
    }

    /**
     * Marks a behavior as read. Success is signalled by onDone, the same convention deleteComment
     * uses.
     */
    void markBehaviorRead(int behaviorId,
                          final BaseResponseCallback callback){
        BehaviorReadAddRequest request = new BehaviorReadAddRequest();
        request.behaviorId = behaviorId;

        Disposable disposable = ApiClient.getInstance()
                .createService(Behavior2Api.class)
                .addBehaviorRead(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMsg) {
                        callback.onError(errorMsg);
                    }
                });

        addDisposable(disposable);
    }
}
