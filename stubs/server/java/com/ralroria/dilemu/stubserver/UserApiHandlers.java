// Stand-in for the app's servers: the main API's user endpoints (com.ralroria.dilemu.http.api.UserApi),
// on the "users", "tokens" and "verifyCodes" tables. Answers carry userInfo as HttpUserInfo.
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Random;

final class UserApiHandlers {

    /** registerType of a user who registered with phone and password. */
    static final int REGISTER_PHONE = 1;

    private static final Random RANDOM = new Random();

    private UserApiHandlers() {
    }

    static void register(MainApi api) {
        api.on("appuser/register/verifycode", UserApiHandlers::sendRegisterVerifyCode);
        api.on("appuser/register", UserApiHandlers::register);
        api.on("appuser/login/pwd", UserApiHandlers::loginWithPassword);
        api.on("appuser/info", UserApiHandlers::info);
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
        if (!call.store.useVerifyCode(phone, "register", code)) {
            throw new Failure("验证码错误");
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
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("gender", 0);
        user.addProperty("birthday", "");
        user.addProperty("avatarUrl", "");
        user.addProperty("registerType", REGISTER_PHONE);
        user.addProperty("phoneBind", phone);
        user.addProperty("inviteCode", newInviteCode(call.store));
        user.addProperty("invitedBy", invitedBy);
        user.addProperty("registerTime", Store.now());
        call.store.insert("users", user);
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
