/*
 * Declares the user-account HTTP endpoints as a Retrofit interface. Each method POSTs its single
 * @Body argument, converted by the Retrofit instance's converter, to a path resolved against that
 * instance's base URL. It returns an RxJava 2 Observable that emits the parsed response, and the
 * request is sent when that Observable is subscribed. Calls that register, log in by any route or
 * fetch the user answer with UserInfoResponse. Profile edits and verify-code sends answer with the
 * plain BaseResponse. Only the avatar-modify, avatar-upload-param and invite-list calls have their
 * own response types.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.AvatarModifyRequest;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.GetVerifyCodeRequest;
import com.ralroria.dilemu.http.request.user.BirthdayModifyRequest;
import com.ralroria.dilemu.http.request.user.GenderModifyRequest;
import com.ralroria.dilemu.http.request.user.LoginRequest;
import com.ralroria.dilemu.http.request.user.ModifyPwdRequest;
import com.ralroria.dilemu.http.request.user.NickNameModifyRequest;
import com.ralroria.dilemu.http.request.user.PwdLoginRequest;
import com.ralroria.dilemu.http.request.user.QQRequest;
import com.ralroria.dilemu.http.request.user.RegisterRequest;
import com.ralroria.dilemu.http.request.user.WechatLoginRequest;
import com.ralroria.dilemu.http.request.user.WeiboLoginRequest;
import com.ralroria.dilemu.http.response.AvatarModifyResponse;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.GetInviteListResponse;
import com.ralroria.dilemu.http.response.UploadParamResponse;
import com.ralroria.dilemu.http.response.user.UserInfoResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {

    /**
     * Shares LoginRequest with checkPasswordVerifyCode and login, so one request type carries the
     * fields for binding a phone, checking a code and logging in.
     */
    @POST("appuser/phone/bind/modify")
    Observable<BaseResponse> modifyPhoneBind(@Body LoginRequest request);

    /**
     * The four verify-code sends, for phone bind, password modify, register and login, all take
     * GetVerifyCodeRequest and differ only in path.
     */
    @POST("verifycode/phone/bind")
    Observable<BaseResponse> sendPhoneBindVerifyCode(@Body GetVerifyCodeRequest sendVerifyCodeRequest);

    @POST("appuser/nickname/modify")
    Observable<BaseResponse> modifyNickname(@Body NickNameModifyRequest request);

    @POST("verifycode/password/modify")
    Observable<BaseResponse> sendPasswordModifyCode(@Body GetVerifyCodeRequest request);

    @POST("verifycode/password/check")
    Observable<BaseResponse> checkPasswordVerifyCode(@Body LoginRequest request);

    @POST("appuser/pwd/modify/sms")
    Observable<BaseResponse> modifyPasswordBySms(@Body ModifyPwdRequest modifyPwdRequest);

    @POST("appuser/register/verifycode")
    Observable<BaseResponse> sendRegisterVerifyCode(@Body GetVerifyCodeRequest sendVerifyCodeRequest);

    @POST("appuser/register")
    Observable<UserInfoResponse> register(@Body RegisterRequest registerRequest);

    @POST("appuser/login/verifycode")
    Observable<BaseResponse> sendLoginVerifyCode(@Body GetVerifyCodeRequest sendVerifyCodeRequest);

    @POST("appuser/login/pwd")
    Observable<UserInfoResponse> loginWithPassword(@Body PwdLoginRequest pwdLoginRequest);

    @POST("appuser/login")
    Observable<UserInfoResponse> login(@Body LoginRequest loginRequest);

    @POST("appuser/info")
    Observable<UserInfoResponse> getUserInfo(@Body BaseRequest baseRequest);

    @POST("appuser/birthday/modify")
    Observable<BaseResponse> modifyBirthday(@Body BirthdayModifyRequest birthdayModifyRequest);

    @POST("appuser/gender/modify")
    Observable<BaseResponse> modifyGender(@Body GenderModifyRequest genderModifyRequest);

    @POST("appuser/avatar/modify")
    Observable<AvatarModifyResponse> modifyAvatar(@Body AvatarModifyRequest avatarModifyRequest);

    /**
     * Sends only the shared BaseRequest fields and answers with UploadParamResponse, a different
     * type from the AvatarModifyResponse of modifyAvatar.
     */
    @POST("appuser/avatar/upload/param")
    Observable<UploadParamResponse> getAvatarUploadParam(@Body BaseRequest baseRequest);

    @POST("appuser/invitee/list")
    Observable<GetInviteListResponse> getInviteList(@Body BaseListRequest baseListRequest);

    @POST("qq/login")
    Observable<UserInfoResponse> loginWithQq(@Body QQRequest qqRequest);

    @POST("weibo/login")
    Observable<UserInfoResponse> loginWithWeibo(@Body WeiboLoginRequest weiboLoginRequest);

    /**
     * Unlike the qq and weibo login paths, this one ends in a v2 segment, so WechatLoginRequest is
     * posted to that versioned path.
     */
    @POST("weixin/login/v2")
    Observable<UserInfoResponse> loginWithWechat(@Body WechatLoginRequest wechatLoginRequest);
}
