/*
 * Retrofit service for families: the user's family list, a single family view, invite codes, and
 * adding, removing or changing members. The three member calls reply with a bare BaseResponse, so
 * their outcome is read only from the response header. The list call sends nothing beyond the
 * common header.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.family.FamilyInviteCodeRequest;
import com.ralroria.dilemu.http.request.family.FamilyMemberAddRequest;
import com.ralroria.dilemu.http.request.family.FamilyMemberDeleteRequest;
import com.ralroria.dilemu.http.request.family.FamilyModifyRequest;
import com.ralroria.dilemu.http.request.family.FamilyViewRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.family.FamilyInviteCodeResponse;
import com.ralroria.dilemu.http.response.family.FamilyListResponse;
import com.ralroria.dilemu.http.response.family.FamilyViewResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FamilyApi {


    /**
     * Sends a plain BaseRequest, so only the common header goes with the call.
     */
    @POST("family/userlist")
    Observable<FamilyListResponse> listFamilies(@Body BaseRequest request);

    @POST("family/view")
    Observable<FamilyViewResponse> getFamily(@Body FamilyViewRequest request);

    /**
     * Replies with FamilyInviteCodeResponse, which is typed data rather than a bare status.
     */
    @POST("family/invite/getcode")
    Observable<FamilyInviteCodeResponse> getInviteCode(@Body FamilyInviteCodeRequest request);

    @POST("family/member/add")
    Observable<BaseResponse> addFamilyMember(@Body FamilyMemberAddRequest request);

    @POST("family/member/delete")
    Observable<BaseResponse> deleteFamilyMember(@Body FamilyMemberDeleteRequest request);

    @POST("family/member/modify")
    Observable<BaseResponse> modifyFamilyMember(@Body FamilyModifyRequest request);
}
