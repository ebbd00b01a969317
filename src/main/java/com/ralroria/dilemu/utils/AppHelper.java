/*
 * Static helpers shared across the app: resolving the current user token, gating features behind
 * login, opening goods detail, login and app-store pages, and keeping once-a-day markers in
 * preferences. The family id, per-user video-share time and update-check time are stored under the
 * keys declared at the top. Each is-due check pairs with a record method that writes the current
 * time, and a check is due again once DateUtils.isToday no longer holds for the stored time.
 * isVersionNotNewer compares a server-reported version with the built-in 1.5.1.
 */
package com.ralroria.dilemu.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralroria.dilemu.MyApplication;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.response.SettingResponse;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.AppInstallChecker;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.login.LoginActivity;
import com.ralroria.dilemu.model.User;
import com.garlaren.hesheng.Fragment.chatActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;

import java.util.Calendar;

public class AppHelper {


    private static final String KEY_CURRENT_FAMILY_ID = "current_family_id";
    private static final String KEY_LAST_VIDEO_SHARE_USER_PREFIX = "last_video_share_user_";
    private static final String KEY_LAST_CHECK_UPDATE_TIME = "last_check_update_time";

    /**
     * Prefers MyApplication.userToken; only when it is null or empty does it fall back to the
     * current user's token from UserChildHelper, and it returns an empty string when there is no
     * current user.
     */
    public static String getCurrentUserId(Context context) {
        String userId = MyApplication.userToken;
        if (TextUtils.isEmpty(userId)) {
            if (UserChildHelper.hasCurrentUser()) {
                User currentUser = UserChildHelper.getCurrentUser();
                userId = currentUser == null ? "" : currentUser.getUserToken();
            } else {
                userId = "";
            }
        }
        return userId;
    }

    public static void openLoginPage(Context context) {
        ActivityNavigator.startActivity(context, LoginActivity.class);
    }

    /**
     * Returns at once without waiting for the dialog. It returns false when nobody is logged in,
     * after showing a dialog whose confirm button opens the login page and dismisses it, and true
     * otherwise.
     */
    public static boolean checkLoggedIn(final Context context) {

        boolean result = true;
        if (!UserChildHelper.hasCurrentUser()) {
            new BaseDialog(context)
                    .setMessage("收藏功能需要登录")
                    .setRightButton("去登录", new BaseDialog.ButtonListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            openLoginPage(context);
                            dialog.dismiss();
                        }
                    })
                    .setLeftButtonRes(R.string.cancel, null)
                    .show();
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    public static void openGoodsDetailById(Context context, int goodsId) {
        openGoodsDetail(context, String.valueOf(goodsId));
    }

    public static void openGoodsDetail(Context context, String goodsId) {
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goodsId);
        ActivityNavigator.startActivity(context, Ipd_happytimeDetailActivity.class, bundle);
    }

    public static void saveCurrentFamilyId(Context context, long currentFamilyId) {
        PreferenceUtils.putValue(context, KEY_CURRENT_FAMILY_ID, currentFamilyId);
    }

    /**
     * Returns 0 when context is null or no family id has been saved yet.
     */
    public static long getCurrentFamilyId(Context context) {
        if (context != null) {
            return PreferenceUtils.getValue(context, KEY_CURRENT_FAMILY_ID, 0L);
        } else {
            return 0;
        }
    }

    /**
     * The key is the prefix followed by the current user id, so each user's last share time is
     * tracked separately; with no record the default 0 is checked.
     */
    public static boolean isVideoShareDue(Context context) {

        String key = KEY_LAST_VIDEO_SHARE_USER_PREFIX + UserChildHelper.getCurrentUserId();
        long lastTime = PreferenceUtils.getValue(context, key, 0L);

        return !DateUtils.isToday(lastTime);
    }

    public static void recordVideoShareTime(Context context) {
        String key = KEY_LAST_VIDEO_SHARE_USER_PREFIX + UserChildHelper.getCurrentUserId();
        long time = System.currentTimeMillis();
        PreferenceUtils.putValue(context, key, time);
    }

    public static boolean isDaytime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Daytime covers hours 6 through 18: 18:59 is daytime, 19:00 is not.
        return hour >= 6 && hour < 19;
    }

    public static int getDefaultChildHeadRes(int gender) {
        // Gender 1 picks the boy image; any other value, including 0, picks the girl image.
        return gender == 1 ? R.drawable.ic_default_child_head_boy : R.drawable.ic_default_child_head_girl;
    }

    public static boolean isHuanXinSpecialDevice() {
        return chatActivity.huanXinSpecialDevice();
    }

    public static boolean isVersionNotNewer(SettingResponse.AppVersion appVersion) {

        // An ignore marker equal to the built-in version short-circuits to true, whatever the
        // version field holds.
        if (appVersion.versionIgnore != null && appVersion.versionIgnore.equals("1.5.1")) {
            return true;
        }
        String[] versions = appVersion.version.split("\\.");
        if (versions.length == 3) {
            int major = Integer.valueOf(versions[0]);
            int minor = Integer.valueOf(versions[1]);
            int revision = Integer.valueOf(versions[2]);

            String[] thisVersions = "1.5.1".split("\\.");
            int thisMajor = Integer.valueOf(thisVersions[0]);
            int thisMinor = Integer.valueOf(thisVersions[1]);
            int thisRevision = Integer.valueOf(thisVersions[2]);

            // True when the remote version is at most 1.5.1, compared part by part. For example,
            // 1.4.9 gives true because minor 4 < 5, 1.5.2 fails the revision test 2 <= 1 and gives
            // false, and 2.0.0 fails on major. A part that is not a number makes Integer.valueOf
            // throw NumberFormatException, which is not caught here.
            return major <= thisMajor
                    && (major < thisMajor || minor <= thisMinor)
                    && (major < thisMajor || (minor < thisMinor || revision <= thisRevision));


        }

        // A version string without exactly three dot-separated parts is treated as not newer.
        return true;
    }

    public static boolean shouldCheckUpdate(Context context) {
        long updateTime = PreferenceUtils.getValue(context, KEY_LAST_CHECK_UPDATE_TIME, 0L);
        return !DateUtils.isToday(updateTime);
    }

    public static void recordUpdateCheckTime(Context context) {
        PreferenceUtils.putValue(context, KEY_LAST_CHECK_UPDATE_TIME, System.currentTimeMillis());
    }

    public static void openAppStore(Context context) {
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralroria.dilemu";
        String markets[] = {
                "com.huawei.appmarket",
                "com.xiaomi.market",
                "com.meizu.mstore",
                "com.oppo.market",
                "com.tencent.android.qqdownloader",
                "com.baidu.appsearch",
                "com.qihoo.appstore",
                "com.pp.assistant",
                "com.hiapk.marketpho"
        };

        // Markets are tried in array order and the first installed one is opened; only when none
        // is installed is the fallback web page opened in a viewer.
        for (String marketPackageName : markets) {
            if (openMarketIfInstalled(context, marketPackageName)) {
                return;
            }
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    private static boolean openMarketIfInstalled(Context context, String packageName) {
        if (AppInstallChecker.isInstalled(context, packageName)) {
            PhoneUtils.openMarketOfPackage(context, packageName);
            return true;
        } else {
            return false;
        }
    }
}
