package com.ralroria.dilemu.http.api;

import c.a.ab;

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

/**
 * Retrofit interface: every call is a POST whose one argument becomes the request body. Paths are
 * resolved against the client's base URL, so a leading slash would drop any path in the base URL.
 */
public interface UserApi {

    /**
     * Takes the same LoginRequest type as login and checkPasswordVerifyCode. Only the path decides
     * how the server treats the body.
     */
    @POST("appuser/phone/bind/modify")
    ab<BaseResponse> modifyPhoneBind(@Body LoginRequest request);

    /**
     * GetVerifyCodeRequest is shared by all four send-code calls; only the path says which purpose
     * the code is for.
     */
    @POST("verifycode/phone/bind")
    ab<BaseResponse> sendPhoneBindVerifyCode(@Body GetVerifyCodeRequest sendVerifyCodeRequest);

    @POST("appuser/nickname/modify")
    ab<BaseResponse> modifyNickname(@Body NickNameModifyRequest request);

    @POST("verifycode/password/modify")
    ab<BaseResponse> sendPasswordModifyCode(@Body GetVerifyCodeRequest request);

    @POST("verifycode/password/check")
    ab<BaseResponse> checkPasswordVerifyCode(@Body LoginRequest request);

    @POST("appuser/pwd/modify/sms")
    ab<BaseResponse> modifyPasswordBySms(@Body ModifyPwdRequest modifyPwdRequest);

    @POST("appuser/register/verifycode")
    ab<BaseResponse> sendRegisterVerifyCode(@Body GetVerifyCodeRequest sendVerifyCodeRequest);

    @POST("appuser/register")
    ab<UserInfoResponse> register(@Body RegisterRequest registerRequest);

    @POST("appuser/login/verifycode")
    ab<BaseResponse> sendLoginVerifyCode(@Body GetVerifyCodeRequest sendVerifyCodeRequest);

    @POST("appuser/login/pwd")
    ab<UserInfoResponse> loginWithPassword(@Body PwdLoginRequest pwdLoginRequest);

    /**
     * Login, register and the three social logins all return UserInfoResponse, so one handler can
     * process any of them.
     */
    @POST("appuser/login")
    ab<UserInfoResponse> login(@Body LoginRequest loginRequest);

    @POST("appuser/info")
    ab<UserInfoResponse> getUserInfo(@Body BaseRequest baseRequest);

    @POST("appuser/birthday/modify")
    ab<BaseResponse> modifyBirthday(@Body BirthdayModifyRequest birthdayModifyRequest);

    @POST("appuser/gender/modify")
    ab<BaseResponse> modifyGender(@Body GenderModifyRequest genderModifyRequest);

    @POST("appuser/avatar/modify")
    ab<AvatarModifyResponse> modifyAvatar(@Body AvatarModifyRequest avatarModifyRequest);

    @POST("appuser/avatar/upload/param")
    ab<UploadParamResponse> getAvatarUploadParam(@Body BaseRequest baseRequest);

    @POST("appuser/invitee/list")
    ab<GetInviteListResponse> getInviteList(@Body BaseListRequest baseListRequest);

    @POST("qq/login")
    ab<UserInfoResponse> loginWithQq(@Body QQRequest qqRequest);

    @POST("weibo/login")
    ab<UserInfoResponse> loginWithWeibo(@Body WeiboLoginRequest weiboLoginRequest);

    /**
     * The version segment is part of the path; removing "v2" calls a different endpoint.
     */
    @POST("weixin/login/v2")
    ab<UserInfoResponse> loginWithWechat(@Body WechatLoginRequest wechatLoginRequest);
}
