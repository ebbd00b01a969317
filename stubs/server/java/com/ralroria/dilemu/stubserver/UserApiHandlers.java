// Stand-in for the app's servers: the main API's user endpoints (com.ralroria.dilemu.http.api.UserApi),
// on the "users", "tokens" and "verifyCodes" tables, and the third-party logins. Answers carry userInfo
// as HttpUserInfo. Verify code purposes: "register", "login", "bind" (phone binding), "password".
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

final class UserApiHandlers {

    /** registerType of a user who registered with phone and password. */
    static final int REGISTER_PHONE = 1;
    /** registerType of users who came through QQ, Weibo or WeChat (User.isRegistered(): above 1). */
    static final int REGISTER_QQ = 2;
    static final int REGISTER_WEIBO = 3;
    static final int REGISTER_WECHAT = 4;

    private static final Random RANDOM = new Random();

    private UserApiHandlers() {
    }

    static void register(MainApi api) {
        api.on("appuser/register/verifycode", UserApiHandlers::sendRegisterVerifyCode);
        api.on("appuser/register", UserApiHandlers::register);
        api.on("appuser/login/pwd", UserApiHandlers::loginWithPassword);
        api.on("appuser/info", UserApiHandlers::info);
        api.on("appuser/login/verifycode", UserApiHandlers::sendLoginVerifyCode);
        api.on("appuser/login", UserApiHandlers::loginWithCode);
        api.on("verifycode/phone/bind", UserApiHandlers::sendPhoneBindVerifyCode);
        api.on("appuser/phone/bind/modify", UserApiHandlers::modifyPhoneBind);
        api.on("verifycode/password/modify", UserApiHandlers::sendPasswordVerifyCode);
        api.on("verifycode/password/check", UserApiHandlers::checkPasswordVerifyCode);
        api.on("appuser/pwd/modify/sms", UserApiHandlers::modifyPasswordBySms);
        api.on("appuser/nickname/modify", UserApiHandlers::modifyNickname);
        api.on("appuser/gender/modify", UserApiHandlers::modifyGender);
        api.on("appuser/birthday/modify", UserApiHandlers::modifyBirthday);
        api.on("appuser/avatar/upload/param", call -> MainApi.uploadParam(call, "avatar", ".jpg"));
        api.on("appuser/avatar/modify", UserApiHandlers::modifyAvatar);
        api.on("appuser/invitee/list", UserApiHandlers::inviteeList);
        api.on("weixin/login/v2", UserApiHandlers::loginWithWechat);
        api.on("qq/login", UserApiHandlers::loginWithQq);
        api.on("weibo/login", UserApiHandlers::loginWithWeibo);
    }

    /** GetVerifyCodeRequest {phone}: sends a code unless the phone is taken. */
    private static JsonObject sendRegisterVerifyCode(MainApi.Call call) {
        String phone = call.required("phone", "手机号");
        if (call.store.first("users", "phone", phone) != null) {
            throw new Failure("该手机号已注册");
        }
        call.store.issueVerifyCode(phone, "register");
        return null;
    }

    /** RegisterRequest {phone, password, verifyCode, inviteCode}: a new user, logged in. */
    private static JsonObject register(MainApi.Call call) {
        String phone = call.required("phone", "手机号");
        String password = call.required("password", "密码");
        String code = call.required("verifyCode", "验证码");
        if (call.store.first("users", "phone", phone) != null) {
            throw new Failure("该手机号已注册");
        }
        long invitedBy = 0;
        String inviteCode = call.str("inviteCode").trim().toUpperCase(Locale.ROOT);
        if (!inviteCode.isEmpty()) {
            JsonObject inviter = call.store.first("users", "inviteCode", inviteCode);
            if (inviter == null) {
                throw new Failure("邀请码不存在");
            }
            invitedBy = Store.lng(inviter, "id");
        }
        if (!call.store.useVerifyCode(phone, "register", code)) {
            throw new Failure("验证码错误");
        }
        JsonObject user = newUser(call.store, REGISTER_PHONE, "用户" + phone.substring(Math.max(0, phone.length() - 4)), "", 0);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("phoneBind", phone);
        user.addProperty("invitedBy", invitedBy);
        return userInfo(user, call.store.issueToken(user));
    }

    /** A new row in "users": no phone, password or bound phone yet, a fresh invite code. */
    private static JsonObject newUser(Store store, int registerType, String nickname, String avatarUrl, int gender) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", "");
        user.addProperty("password", "");
        user.addProperty("nickname", nickname);
        user.addProperty("gender", gender);
        user.addProperty("birthday", "");
        user.addProperty("avatarUrl", avatarUrl);
        user.addProperty("registerType", registerType);
        user.addProperty("phoneBind", "");
        user.addProperty("inviteCode", newInviteCode(store));
        user.addProperty("invitedBy", 0);
        user.addProperty("registerTime", Store.now());
        return store.insert("users", user);
    }

    /** GetVerifyCodeRequest {phone}: a log-in code for a registered phone. */
    private static JsonObject sendLoginVerifyCode(MainApi.Call call) {
        String phone = call.required("phone", "手机号");
        if (call.store.first("users", "phone", phone) == null) {
            throw new Failure(NOT_REGISTERED);
        }
        call.store.issueVerifyCode(phone, "login");
        return null;
    }

    /** LoginRequest {phone, verifyCode}: logs in with the code sent by appuser/login/verifycode. */
    private static JsonObject loginWithCode(MainApi.Call call) {
        String phone = call.required("phone", "手机号");
        String code = call.required("verifyCode", "验证码");
        JsonObject user = call.store.first("users", "phone", phone);
        if (user == null) {
            throw new Failure(NOT_REGISTERED);
        }
        if (!call.store.useVerifyCode(phone, "login", code)) {
            throw new Failure("验证码错误");
        }
        return userInfo(user, call.store.issueToken(user));
    }

    /** The text LoginModel.checkPhoneRegistered looks for. */
    private static final String NOT_REGISTERED = "该手机号码没有注册, 请先注册";

    /** GetVerifyCodeRequest {phone}: a code to bind the phone to the logged-in user. */
    private static JsonObject sendPhoneBindVerifyCode(MainApi.Call call) {
        JsonObject user = call.requireUser();
        String phone = call.required("phone", "手机号");
        checkBindable(call.store, user, phone);
        call.store.issueVerifyCode(phone, "bind");
        return null;
    }

    private static void checkBindable(Store store, JsonObject user, String phone) {
        JsonObject holder = store.first("users", "phoneBind", phone);
        if (holder != null && Store.lng(holder, "id") != Store.lng(user, "id")) {
            throw new Failure("该手机号已被绑定");
        }
    }

    /** LoginRequest {phone, verifyCode}: binds the phone to the logged-in user. */
    private static JsonObject modifyPhoneBind(MainApi.Call call) {
        JsonObject user = call.requireUser();
        String phone = call.required("phone", "手机号");
        String code = call.required("verifyCode", "验证码");
        checkBindable(call.store, user, phone);
        if (!call.store.useVerifyCode(phone, "bind", code)) {
            throw new Failure("验证码错误");
        }
        user.addProperty("phoneBind", phone);
        return null;
    }

    /** GetVerifyCodeRequest {phone}: a code to set a new password, for a registered phone. */
    private static JsonObject sendPasswordVerifyCode(MainApi.Call call) {
        String phone = call.required("phone", "手机号");
        if (call.store.first("users", "phone", phone) == null) {
            throw new Failure(NOT_REGISTERED);
        }
        call.store.issueVerifyCode(phone, "password");
        return null;
    }

    /** LoginRequest {phone, verifyCode}: checks the password code, leaving it for appuser/pwd/modify/sms. */
    private static JsonObject checkPasswordVerifyCode(MainApi.Call call) {
        String phone = call.required("phone", "手机号");
        String code = call.required("verifyCode", "验证码");
        JsonObject last = null;
        for (JsonObject c : call.store.where("verifyCodes", "phone", phone)) {
            if (Store.str(c, "purpose").equals("password")) {
                last = c;
            }
        }
        if (last == null || Store.bool(last, "used") || !Store.str(last, "code").equals(code)) {
            throw new Failure("验证码错误");
        }
        return null;
    }

    /** ModifyPwdRequest {phone, password, verifyCode}: the new password, spending the code. */
    private static JsonObject modifyPasswordBySms(MainApi.Call call) {
        String phone = call.required("phone", "手机号");
        String password = call.required("password", "密码");
        String code = call.required("verifyCode", "验证码");
        JsonObject user = call.store.first("users", "phone", phone);
        if (user == null) {
            throw new Failure(NOT_REGISTERED);
        }
        if (!call.store.useVerifyCode(phone, "password", code)) {
            throw new Failure("验证码错误");
        }
        user.addProperty("password", password);
        return null;
    }

    /** NickNameModifyRequest {nickname}. */
    private static JsonObject modifyNickname(MainApi.Call call) {
        JsonObject user = call.requireUser();
        user.addProperty("nickname", call.required("nickname", "昵称"));
        return null;
    }

    /** GenderModifyRequest {gender}: 1 male, 2 female. */
    private static JsonObject modifyGender(MainApi.Call call) {
        JsonObject user = call.requireUser();
        int gender = call.integer("gender");
        if (gender != 1 && gender != 2) {
            throw new Failure("性别不正确");
        }
        user.addProperty("gender", gender);
        return null;
    }

    /** BirthdayModifyRequest {birthday}: "yyyy-MM-dd". */
    private static JsonObject modifyBirthday(MainApi.Call call) {
        JsonObject user = call.requireUser();
        String birthday = call.required("birthday", "生日");
        try {
            Store.millis(birthday);
        } catch (IllegalArgumentException e) {
            throw new Failure("生日格式不正确");
        }
        user.addProperty("birthday", birthday);
        return null;
    }

    /** AvatarModifyRequest {avatarObjectKey}: a key handed out by appuser/avatar/upload/param. */
    private static JsonObject modifyAvatar(MainApi.Call call) {
        JsonObject user = call.requireUser();
        String key = call.required("avatarObjectKey", "头像");
        if (!key.startsWith("avatar/" + Store.lng(user, "id") + "/")) {
            throw new Failure("头像不存在");
        }
        user.addProperty("avatarUrl", MainApi.ossUrl(key));
        JsonObject out = new JsonObject();
        out.addProperty("avatarUrl", MainApi.ossUrl(key));
        return out;
    }

    /** BaseListRequest: the users registered with the caller's invite code, newest first. */
    private static JsonObject inviteeList(MainApi.Call call) {
        JsonObject user = call.requireUser();
        List<JsonObject> invitees = call.store.where("users", "invitedBy", Store.lng(user, "id"));
        invitees.sort(Comparator.comparing((JsonObject u) -> Store.str(u, "registerTime")).reversed());
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject u : call.page(invitees, out)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(u, "id"));
            item.addProperty("avatarUrl", Store.str(u, "avatarUrl"));
            item.addProperty("nickname", Store.str(u, "nickname"));
            item.addProperty("phone", Store.str(u, "phone"));
            item.addProperty("time", Store.millis(u, "registerTime"));
            list.add(item);
        }
        out.add("invitees", list);
        return out;
    }

    /** WechatLoginRequest {unionid, nickname, headimgurl, sex, ...}. */
    private static JsonObject loginWithWechat(MainApi.Call call) {
        return socialLogin(call, "wechatUnionId", call.str("unionid"), REGISTER_WECHAT,
                call.str("nickname"), call.str("headimgurl"), call.integer("sex"));
    }

    /** QQRequest {openId, nickname, headImageUrl, gender, unionId}. */
    private static JsonObject loginWithQq(MainApi.Call call) {
        return socialLogin(call, "qqOpenId", call.str("openId"), REGISTER_QQ,
                call.str("nickname"), call.str("headImageUrl"), call.integer("gender"));
    }

    /** WeiboLoginRequest {weiboId, nickname, avatar, gender, ...}. */
    private static JsonObject loginWithWeibo(MainApi.Call call) {
        return socialLogin(call, "weiboId", call.str("weiboId"), REGISTER_WEIBO,
                call.str("nickname"), call.str("avatar"), call.integer("gender"));
    }

    /** The user holding the platform's id, made on the first log in (no bound phone yet). */
    private static JsonObject socialLogin(MainApi.Call call, String field, String platformId, int registerType,
                                          String nickname, String avatarUrl, int gender) {
        if (platformId.trim().isEmpty()) {
            throw new Failure("授权失败，请重试");
        }
        JsonObject user = call.store.first("users", field, platformId);
        if (user == null) {
            user = newUser(call.store, registerType, nickname, avatarUrl, gender);
            user.addProperty(field, platformId);
        }
        return userInfo(user, call.store.issueToken(user));
    }

    /** PwdLoginRequest {phone, password}: checks the password kept at register. */
    private static JsonObject loginWithPassword(MainApi.Call call) {
        String phone = call.required("phone", "手机号");
        String password = call.required("password", "密码");
        JsonObject user = call.store.first("users", "phone", phone);
        if (user == null || !Store.str(user, "password").equals(password)) {
            throw new Failure("手机号或密码错误");
        }
        return userInfo(user, call.store.issueToken(user));
    }

    /** BaseRequest: the user of header.userToken. */
    private static JsonObject info(MainApi.Call call) {
        return userInfo(call.requireUser(), call.token());
    }

    /** {userInfo: HttpUserInfo} of the user, with the token the app is to keep. */
    static JsonObject userInfo(JsonObject user, String token) {
        JsonObject info = new JsonObject();
        info.addProperty("id", Store.lng(user, "id"));
        info.addProperty("userToken", token);
        info.addProperty("phone", Store.str(user, "phone"));
        info.addProperty("phoneBind", Store.str(user, "phoneBind"));
        info.addProperty("nickname", Store.str(user, "nickname"));
        info.addProperty("avatarUrl", Store.str(user, "avatarUrl"));
        info.addProperty("gender", Store.integer(user, "gender"));
        info.addProperty("registerType", Store.integer(user, "registerType"));
        info.addProperty("birthday", Store.str(user, "birthday"));
        info.addProperty("inviteCode", Store.str(user, "inviteCode"));
        JsonObject out = new JsonObject();
        out.add("userInfo", info);
        return out;
    }

    /** Six capitals and digits, not yet held by a user (RegisterActivity accepts 6 characters). */
    private static String newInviteCode(Store store) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
            }
            if (store.first("users", "inviteCode", code) == null) {
                return code.toString();
            }
        }
    }
}
