/*
 * Retrofit service for booking a center's courses: checking free places, adding and cancelling a
 * booking, and listing the user's bookings. addBooking and cancelBooking reply with a bare
 * BaseResponse, so their outcome is read from the header, for example through ResultCheckFunction.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.BookAddRequest;
import com.ralroria.dilemu.http.request.BookAvailableRequest;
import com.ralroria.dilemu.http.request.BookCancelRequest;
import com.ralroria.dilemu.http.request.BookListRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.BookAvailableResponse;
import com.ralroria.dilemu.http.response.BookListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CenterCourseApi {


    /**
     * Free places of a centre's course type on a day and hour.
     */
    @POST("center-course/booking/available")
    Observable<BookAvailableResponse> getAvailableBookings(@Body BookAvailableRequest request);

    @POST("center-course/booking/add")
    Observable<BaseResponse> addBooking(@Body BookAddRequest bookAddRequest);

    /**
     * Cancelling POSTs to the booking delete path with a BookCancelRequest.
     */
    @POST("center-course/booking/delete")
    Observable<BaseResponse> cancelBooking(@Body BookCancelRequest request);

    /**
     * Lists bookings through the booking userlist path and replies with BookListResponse.
     */
    @POST("center-course/booking/userlist")
    Observable<BookListResponse> listUserBookings(@Body BookListRequest request);


}
