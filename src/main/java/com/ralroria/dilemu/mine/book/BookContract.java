/*
 * Groups the MVP types for the booking screens. BookApi declares the network operations: list,
 * cancel, submit and availability query. BookView and BookListView declare what the form and list
 * screens must show. The two presenter bases join each view to a new BookRepository model through
 * BasePresenter.
 */
package com.ralroria.dilemu.mine.book;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpBookInfo;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.request.BookAvailableRequest;
import com.ralroria.dilemu.http.response.BookAvailableResponse;
import com.ralroria.dilemu.http.response.BookListResponse;
import com.ralroria.dilemu.lib.MessageView;

import java.util.List;

public interface BookContract {

    /**
     * The operations are package-private abstract methods, so implementations and callers must
     * live in this package.
     */
    abstract class BookApi extends BaseModel {
        abstract void requestBookList(int page, ResponseCallback<BookListResponse> callback);

        abstract void cancelBook(long id, BaseResponseCallback callback);

        abstract void submitBook(HttpBookInfo bookInfo, BaseResponseCallback callback);

        abstract void queryAvailable(BookAvailableRequest request, ResponseCallback<BookAvailableResponse> callback);
    }

    interface BookView extends MessageView {

        void showErrorMessage(String message);

        void showBookSuccess();

        void showBookCounter(int counter);

        void showBabyList(List<HttpChild> children);

        void showBabyLoadError(String errorInfo);
    }

    abstract class BookPresenterBase extends BasePresenter<BookView, BookApi> {
        public BookPresenterBase(BookView view) {
            super(view, new BookRepository());
        }

        /**
         * Takes the center id, course type, date in milliseconds and hour that BookActivity
         * collects after a date is picked.
         */
        abstract void queryBookCounter(long centerId, int courseType, long date, int hour);

        abstract void submitBooking(HttpBookInfo bookInfo);

        abstract void loadBabyList();
    }

    interface BookListView extends MessageView {

        void showBookList(BookListResponse response);

        void showCancelResult(boolean success);
    }

    /**
     * Shares the BookApi model type with the form presenter, so both screens reach the same
     * repository operations.
     */
    abstract class BookListPresenterBase extends BasePresenter<BookListView, BookApi> {
        public BookListPresenterBase(BookListView view) {
            super(view, new BookRepository());
        }

        abstract void loadBookList(int page);

        abstract void cancelBook(long id);
    }
}
