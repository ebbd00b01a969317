/*
 * Loads one page of the user's bookings and cancels a booking through the model, turning each
 * callback into a single view call. A failed list load is reported as showBookList(null), so the
 * view treats null as the error case. A cancel reports true or false to showCancelResult.
 */
package com.ralroria.dilemu.mine.book;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.BookListResponse;

import org.jetbrains.annotations.NotNull;

public class BookListPresenter extends BookContract.BookListPresenterBase {

    BookListPresenter(BookContract.BookListView view) {
        super(view);
    }

    @Override
    public void loadBookList(final int pageIndex) {
        getModel().requestBookList(pageIndex, new ResponseCallback<BookListResponse>() {
            @Override
            public void onError(@NotNull String errorMessage) {
                // The error message is dropped; the null alone marks the failure.
                getView().showBookList(null);
            }

            @Override
            public void onSuccess(BookListResponse response) {
                getView().showBookList(response);
            }

        });
    }

    @Override
    public void cancelBook(long orderId) {
        getModel().cancelBook(orderId, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String errorMessage) {
                getView().showCancelResult(false);
            }

            @Override
            public void onDone() {
                getView().showCancelResult(true);
            }
        });
    }
}
