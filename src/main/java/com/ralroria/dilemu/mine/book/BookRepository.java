/*
 * Performs the booking network calls: submit, availability query, paged list and cancel. Each
 * method builds its request, calls the CenterCourseApi service from the ApiClient singleton, and
 * passes the reply through ResultCheckFunction and the ioToMain transformer. It then reports
 * either the response or an error message to the caller's callback. Calls that return a value use
 * ResponseCallback.onSuccess; calls without one use BaseResponseCallback.onDone. Every
 * subscription is handed to addDisposable in the base class rather than kept here.
 */
package com.ralroria.dilemu.mine.book;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.CenterCourseApi;
import com.ralroria.dilemu.http.model.HttpBookInfo;
import com.ralroria.dilemu.http.request.BookAddRequest;
import com.ralroria.dilemu.http.request.BookAvailableRequest;
import com.ralroria.dilemu.http.request.BookCancelRequest;
import com.ralroria.dilemu.http.request.BookListRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.BookAvailableResponse;
import com.ralroria.dilemu.http.response.BookListResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

public class BookRepository extends BookContract.BookApi {


    @Override
    public void submitBook(final HttpBookInfo bookInfo, final BaseResponseCallback callback) {
        BookAddRequest request = new BookAddRequest();
        request.bookingInfo = bookInfo;
        // ErrorHandler is the error consumer of each subscription; its showError override passes
        // the message on to callback.onError.
        Disposable disposable = ApiClient.getInstance().createService(CenterCourseApi.class)
                .addBooking(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // Success is reported through onDone, the only positive signal
                        // BaseResponseCallback gets from this class.
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        // Without this, the Disposable would be dropped at the end of the method; addDisposable
        // keeps it where the base class can reach it.
        addDisposable(disposable);
    }

    @Override
    public void queryAvailable(BookAvailableRequest request, final ResponseCallback<BookAvailableResponse> callback) {
        // Unlike the other methods, this one takes a request the caller has already built;
        // BookingPresenter fills in the center, course type, date and hour.
        Disposable disposable = ApiClient.getInstance().createService(CenterCourseApi.class)
                .getAvailableBookings(request)
                .map(new ResultCheckFunction<BookAvailableResponse>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BookAvailableResponse>() {
                    @Override
                    public void accept(BookAvailableResponse availableResponse) {
                        callback.onSuccess(availableResponse);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void requestBookList(int pageIndex, final ResponseCallback<BookListResponse> callback){
        BookListRequest request = new BookListRequest();
        // Paging is always on and the page size is fixed at 20; only the page index comes from the
        // caller, and BookListPresenter passes it through unchanged.
        request.isPaged = true;
        request.pageIndex = pageIndex;
        request.pageSize = 20;
        Disposable disposable = ApiClient.getInstance().createService(CenterCourseApi.class).listUserBookings(request)
                .map(new ResultCheckFunction<BookListResponse>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BookListResponse>() {
                    @Override
                    public void accept(BookListResponse bookListResponse) {
                        callback.onSuccess(bookListResponse);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void cancelBook(long orderId, final BaseResponseCallback callback){
        BookCancelRequest request = new BookCancelRequest();
        // Only the order id is sent. The reply body is not read, so success means only that no
        // error arrived.
        request.orderId = orderId;
        Disposable disposable = ApiClient.getInstance().createService(CenterCourseApi.class).cancelBooking(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // As in submitBook, onDone here means the cancel succeeded.
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        addDisposable(disposable);

    }
}
