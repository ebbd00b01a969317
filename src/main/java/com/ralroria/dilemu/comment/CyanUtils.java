/*
 * Wraps the Cyan comment SDK for the app: static methods build the topic key for each content type
 * and log the current app user into or out of the SDK. Keys are a type segment followed by the id,
 * with test_ in front in the debugTest build, so that build's keys differ from those of every
 * other build. login hands account data to the SDK, whose CallBack reports the result; on success
 * a second request fetches the SDK's user record, which is only logged. Failures in either step
 * are logged and not reported to the caller.
 */
package com.ralroria.dilemu.comment;

import android.content.Context;

import com.ralroria.dilemu.BuildConfig;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.model.User;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.UserInfoResp;

public class CyanUtils {
    /**
     * Each TYPE_ value equals the segment that the matching key method puts before the id, for
     * example TYPE_VIDEO and videoKey.
     */
    public final static String TYPE_VIDEO = "video";
    public final static String TYPE_BEHAVIOR = "behavior";
    public final static String TYPE_XIANXIA_ACTIVITY = "xianxia_huodong";
    public final static String TYPE_REDIAN_ORIGINAL = "redian_yuanchuang";
    public final static String TYPE_YUER_DAXIAOSHI = "yuer_daxiaoshi";
    public final static String TYPE_KAN_VIDEO = "kan_shipin";

    public final static String KEY_FLOOR = "floor";

    private final static String FLOOR_TAG = "floor";
    private final static String INDENT_TAG = "indent";

    /**
     * For example, id 7 gives video_7, or test_video_7 in the debugTest build.
     */
    public static String videoKey(long videoId) {
        return getKeyPrefix() + "video_" + videoId;
    }

    public static String behaviorKey(long behaviorId) {
        return getKeyPrefix() + "behavior_" + behaviorId;
    }

    public static String xianxiaActivityKey(long activityId) {
        return getKeyPrefix() + "xianxia_huodong_" + activityId;
    }

    public static String redianOriginalKey(long originalId) {
        return getKeyPrefix() + "redian_yuanchuang_" + originalId;
    }

    public static String yuerDaxiaoshiKey(long daxiaoshiId) {
        return getKeyPrefix() + "yuer_daxiaoshi_" + daxiaoshiId;
    }

    public static String kanVideoKey(long videoId) {
        return getKeyPrefix() + "kan_shipin_" + videoId;
    }

    /**
     * Compares against the exact build type name, so only that one build type gets the prefix.
     */
    private static String getKeyPrefix() {
        return BuildConfig.BUILD_TYPE.equals("debugTest") ? "test_" : "";
    }

    /**
     * Builds a one-line debug string of a comment, its author passport and, when present, its
     * child comment with that comment's passport. The passports are read without null checks, so
     * comment.passport, and childComment.passport when a child exists, must be non-null.
     */
    private String describeComment(Comment comment) {
        Passport passport = comment.passport;
        StringBuilder passportStr = new StringBuilder("Passport{");
        passportStr.append("passport_id=" + passport.passport_id).append(",from=" + passport.from).append(",expired=" + passport.expired).append(",user_id=" + passport.user_id)
                .append(",platform_id=" + passport.platform_id).append(",followers_count=" + passport.followers_count).append(",grant=" + passport.grant)
                .append(",nickname=" + passport.nickname).append(",img_url=" + passport.img_url).append(",profile_url=" + passport.profile_url)
                .append(",is_shared=" + passport.is_shared).append(",isv_refer_id=" + passport.isv_refer_id).append(",is_official=" + passport.is_official);
        passportStr.append("}");

        StringBuilder commentStr = new StringBuilder("Comment{");
        commentStr.append("id=" + comment.comment_id).append(",create_time=" + DateUtils.formatDateTime(comment.create_time)).append(",content=" + comment.content)
                .append(",top=" + comment.top).append(",support_count=" + comment.support_count).append(",oppose_count=" + comment.oppose_count)
                .append(",reply_count=" + comment.reply_count).append(",ip=" + comment.ip).append(",ip_location=" + comment.ip_location)
                .append(",from=" + comment.from).append(",score=" + comment.score).append(",metadata=" + comment.metadata)
                .append(",reply_id=" + comment.reply_id).append("," + passportStr);
        commentStr.append("}");

        if (comment.childComment != null) {
            Passport childPassport = comment.childComment.passport;
            StringBuilder childPassportStr = new StringBuilder("ChildPassport{");
            childPassportStr.append("passport_id=" + childPassport.passport_id).append(",from=" + childPassport.from)
                    .append(",expired=" + childPassport.expired).append(",user_id=" + childPassport.user_id)
                    .append(",platform_id=" + childPassport.platform_id).append(",followers_count=" + childPassport.followers_count)
                    .append(",grant=" + childPassport.grant).append(",nickname=" + childPassport.nickname)
                    .append(",img_url=" + childPassport.img_url).append("  ,profile_url=" + childPassport.profile_url)
                    .append("  ,is_shared=" + childPassport.is_shared).append(",isv_refer_id=" + childPassport.isv_refer_id)
                    .append(",is_official=" + childPassport.is_official);
            childPassportStr.append("}");

            StringBuilder childCommentStr = new StringBuilder("ChildComment:{");
            childCommentStr.append("id=" + comment.childComment.comment_id).append(",content=" + comment.childComment.content).append(",top=" + comment.childComment.top)
                    .append(",support_count=" + comment.childComment.support_count).append(",oppose_count=" + comment.childComment.oppose_count)
                    .append(",reply_count=" + comment.childComment.reply_count).append(",ip=" + comment.childComment.ip).append(",ip_location=" + comment.childComment.ip_location)
                    .append(",from=" + comment.childComment.from).append(",score=" + comment.childComment.score).append(",metadata=" + comment.childComment.metadata)
                    .append(",reply_id=" + comment.childComment.reply_id).append("," + childPassportStr);
            childCommentStr.append("}");
            commentStr.append(childCommentStr);
        }
        return commentStr.toString();
    }

    public static void login(final Context context) {
        User currentUser = UserChildHelper.getCurrentUser();
        // Does nothing when no app user is signed in.
        if (currentUser != null) {
            Logger.debug("userId=" + currentUser.getUserId());
            Logger.debug("userName=" + currentUser.getUserName());
            Logger.debug("url:" + currentUser.getAvatarUrl());
            AccountInfo info = new AccountInfo();
            info.isv_refer_id = String.valueOf(currentUser.getUserId());
            // The name falls back to 用户 plus the user id when missing, so user 42 with no name
            // becomes 用户42; the avatar is set only when present.
            info.nickname = currentUser.getUserName() == null ? "用户" + currentUser.getUserId() : currentUser.getUserName();
            if (currentUser.getAvatarUrl() != null) {
                info.img_url = currentUser.getAvatarUrl();
            }

            CyanSdk cyanSdk = CyanSdk.getInstance(context);
            // The outcome arrives only through this CallBack; login returns nothing and gives its
            // caller no sign of failure.
            cyanSdk.setAccountInfo(info, new CallBack() {
                @Override
                public void success() {
                    Logger.debug("CyanSdk login success");
                    // getUserInfo can throw CyanException itself, separate from onRequestFailed;
                    // both paths only log. On success the returned id, name and avatar are written
                    // to the log, next to the values logged before login.
                    try {
                        CyanSdk.getInstance(context).getUserInfo(new CyanRequestListener() {
                            @Override
                            public void onRequestSucceeded(Object result) {
                                handleUserInfo((UserInfoResp) result);
                            }

                            public void handleUserInfo(UserInfoResp result) {
                                Logger.debug("&&userId=" + result.user_id);
                                Logger.debug("&&userName=" + result.nickname);
                                Logger.debug("&&userUrl=" + result.img_url);
                            }

                            @Override
                            public void onRequestFailed(CyanException e) {
                                Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
                            }
                        });
                    } catch (CyanException e) {
                        Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
                    }
                }

                @Override
                public void error(CyanException e) {
                    Logger.error("loginFail:errorCode=" + e.error_code + ",msg:" + e.error_msg);
                }
            });
        }
    }

    public static void logout(Context context) {
        // SDK errors are logged and swallowed, so the caller cannot tell whether logout succeeded.
        try {
            CyanSdk cyanSdk = CyanSdk.getInstance(context);
            cyanSdk.logOut();
        } catch (CyanException e) {
            Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
        }
    }
}
