package com.ralroria.dilemu.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.utils.AppHelper;

/**
 * Description: 检查第三方应用是否已安装；退出登录时清除本地账号数据
 */
public class AppInstallChecker {

    private static final String PACKAGE_BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String PACKAGE_WEIXIN = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_WEIBO = "com.sina.weibo";

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The Baidu Map app, which navigation to a center is handed to.
     */
    public static boolean isBaiduMapInstalled(Context context) {
        return isInstalled(context, PACKAGE_BAIDU_MAP);
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, PACKAGE_WEIXIN);
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, PACKAGE_QQ);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, PACKAGE_WEIBO);
    }

    /**
     * Removes the stored user with its token, the children, the families and the current family
     * id, so every screen sees a logged-out app afterwards.
     */
    public static void clearUserData(Context context) {
        UserChildHelper.clearUser();
        UserChildHelper.clearChildren();
        FamilyStore.clearAllFamilies();
        AppHelper.saveCurrentFamilyId(context, 0);
    }

    public static void clearLoginInfo(Context context) {
        clearUserData(context);
    }
}
