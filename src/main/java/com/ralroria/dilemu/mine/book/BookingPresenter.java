/*
 * Drives the booking form: it fetches the user's children, submits a booking, and asks how many
 * places are free for a center, course type, date and hour. Each method turns one callback into
 * one view call. The child list comes from a new ChildModelImpl on every call; the presenter's own
 * model serves only the booking calls.
 */
package com.ralroria.dilemu.mine.book;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpBookInfo;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.request.BookAvailableRequest;
import com.ralroria.dilemu.http.response.BookAvailableResponse;
import com.ralroria.dilemu.mine.baby.presenter.ChildModelImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BookingPresenter extends BookContract.BookPresenterBase {

    BookingPresenter(BookContract.BookView view) {
        super(view);
    }

    @Override
    void loadBabyList() {
        new ChildModelImpl().getChildList(new ResponseCallback<List<HttpChild>>() {
            @Override
            public void onError(@NotNull String errorMessage) {
                // Unlike the counter query, this path passes the error text on to the view.
                getView().showBabyLoadError(errorMessage);
            }

            @Override
            public void onSuccess(List<HttpChild> children) {
                getView().showBabyList(children);
            }
        });
    }

    @Override
    public void submitBooking(HttpBookInfo bookInfo) {
        getModel().submitBook(bookInfo, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String errorMessage) {
                getView().showErrorMessage(errorMessage);
            }

            @Override
            public void onDone() {
                // The repository calls onDone only after a successful submit.
                getView().showBookSuccess();
            }
        });
    }

    @Override
    public void queryBookCounter(long centerId, int courseType, long bookingDate, int bookingHour) {
        // The arguments are copied into the request as given, with no range check here.
        BookAvailableRequest request = new BookAvailableRequest();
        request.centerId = centerId;
        request.courseType = courseType;
        request.bookingDate = bookingDate;
        request.bookingHour = bookingHour;
        getModel().queryAvailable(request, new ResponseCallback<BookAvailableResponse>() {
            @Override
            public void onError(@NotNull String errorMessage) {
                // -1 marks a failed query, so the view can tell it apart from a real count of zero
                // free places.
                getView().showBookCounter(-1);
            }

            @Override
            public void onSuccess(BookAvailableResponse response) {
                getView().showBookCounter(response.available);
            }
        });
    }

}
