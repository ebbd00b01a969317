package com.ralroria.dilemu.http.api;

import c.a.ab;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.BookAddRequest;
import com.ralroria.dilemu.http.request.BookCancelRequest;
import com.ralroria.dilemu.http.request.BookListRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.BookAvailableResponse;
import com.ralroria.dilemu.http.response.BookListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CenterCourseApi {


    /**
     * Only the common header from BaseRequest is sent.
     */
    @POST("center-course/booking/available")
    ab<BookAvailableResponse> getAvailableBookings(@Body BaseRequest baseRequest);

    @POST("center-course/booking/add")
    ab<BaseResponse> addBooking(@Body BookAddRequest bookAddRequest);

    /**
     * Cancelling maps to the server's delete path. BaseResponse reports success only through its
     * header.
     */
    @POST("center-course/booking/delete")
    ab<BaseResponse> cancelBooking(@Body BookCancelRequest request);

    @POST("center-course/booking/userlist")
    ab<BookListResponse> listUserBookings(@Body BookListRequest request);


}
