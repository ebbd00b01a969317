/*
 * Retrofit service for a user's children: listing, viewing, adding and deleting a child, changing
 * name, gender, birthday and avatar, getting avatar upload parameters, and adding and listing
 * growth records. Deletion, the name, gender and birthday changes, and adding a growth record
 * reply with a bare BaseResponse, so callers learn only success or failure from its header. The
 * other calls return typed data classes.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.AvatarModifyRequest;
import com.ralroria.dilemu.http.request.child.ChildAddRequest;
import com.ralroria.dilemu.http.request.child.ChildAvatarUploadParamRequest;
import com.ralroria.dilemu.http.request.child.ChildBirthdayModifyRequest;
import com.ralroria.dilemu.http.request.child.ChildDeleteRequest;
import com.ralroria.dilemu.http.request.child.ChildGenderModifyRequest;
import com.ralroria.dilemu.http.request.child.ChildHWAddRequest;
import com.ralroria.dilemu.http.request.child.ChildHWListRequest;
import com.ralroria.dilemu.http.request.child.ChildNameModifyRequest;
import com.ralroria.dilemu.http.request.child.ChildViewRequest;
import com.ralroria.dilemu.http.response.AvatarModifyResponse;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.UploadParamResponse;
import com.ralroria.dilemu.http.response.child.ChildAddResponse;
import com.ralroria.dilemu.http.response.child.ChildHWListResponse;
import com.ralroria.dilemu.http.response.child.ChildListResponse;
import com.ralroria.dilemu.http.response.child.ChildResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChildApi {

    /**
     * Sends a plain BaseRequest, so nothing but the common header built by BaseRequest goes with
     * the call.
     */
    @POST("child/userlist")
    Observable<ChildListResponse> listChildren(@Body BaseRequest request);

    /**
     * 修改图像
     */
    @POST("child/avatar/modify")
    Observable<AvatarModifyResponse> modifyAvatar(@Body AvatarModifyRequest avatarModifyRequest);


    @POST("child/add")
    Observable<ChildAddResponse> addChild(@Body ChildAddRequest childAddRequest);

    /**
     * Replies with the shared UploadParamResponse, the same type TimelineApi returns from its
     * uploadparam calls.
     */
    @POST("child/avatar/uploadparam")
    Observable<UploadParamResponse> getAvatarUploadParam(@Body ChildAvatarUploadParamRequest request);

    @POST("child/birthday/modify")
    Observable<BaseResponse> modifyChildBirthday(@Body ChildBirthdayModifyRequest childBirthdayModifyRequest);

    /**
     * Replies with a bare BaseResponse; its header is the only sign of success.
     */
    @POST("child/delete")
    Observable<BaseResponse> deleteChild(@Body ChildDeleteRequest childDeleteRequest);

    @POST("child/gender/modify")
    Observable<BaseResponse> modifyChildGender(@Body ChildGenderModifyRequest childGenderModifyRequest);

    @POST("child/name/modify")
    Observable<BaseResponse> modifyChildName(@Body ChildNameModifyRequest childNameModifyRequest);

    @POST("child/growthrecord/add")
    Observable<BaseResponse> addGrowthRecord(@Body ChildHWAddRequest childHWAddRequest);

    /**
     * Growth records are added and listed through the two growthrecord paths, with separate
     * request types for each.
     */
    @POST("child/growthrecord/list")
    Observable<ChildHWListResponse> listGrowthRecords(@Body ChildHWListRequest childHWListRequest);

    /**
     * Replies with ChildResponse for one child, unlike listChildren, which replies with
     * ChildListResponse.
     */
    @POST("child/view")
    Observable<ChildResponse> getChild(@Body ChildViewRequest childViewRequest);

}
