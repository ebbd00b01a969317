/*
 * Retrofit service for the second version of the behavior endpoints: listing types and entries,
 * recording a read, and searching. Each method POSTs its request as a JSON body to a path under
 * the client's base URL. The returned Observable emits the parsed response once it is subscribed.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.behavior.BehaviorListRequest;
import com.ralroria.dilemu.http.request.behavior.BehaviorReadAddRequest;
import com.ralroria.dilemu.http.request.behavior.BehaviorSearchRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorListResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorType2ListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Behavior2Api {

    /**
     * Takes the generic BaseListRequest rather than a behavior-specific request type.
     */
    @POST("behavior2/type/list")
    Observable<BehaviorType2ListResponse> listBehaviorTypes2(@Body BaseListRequest request);

    @POST("behavior2/list")
    Observable<BehaviorListResponse> listBehaviors2(@Body BehaviorListRequest request);

    /**
     * The reply is a bare BaseResponse, so callers can only check its header for success.
     */
    @POST("behavior2/read/add")
    Observable<BaseResponse> addBehaviorRead(@Body BehaviorReadAddRequest request);

    /**
     * Search replies with the same BehaviorListResponse as listBehaviors2.
     */
    @POST("behavior2/s")
    Observable<BehaviorListResponse> searchBehaviors(@Body BehaviorSearchRequest request);

}
