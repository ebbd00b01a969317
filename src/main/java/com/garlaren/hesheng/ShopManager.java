package com.garlaren.hesheng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.garlaren.hesheng.Fragment.chatActivity;
import com.ralroria.dilemu.BuildConfig;
import com.ralroria.dilemu.user.UserProfile;

/**
 * 商城与宿主应用之间的接口。
 * The shop runs embedded in the host app (isJiCheng) and has no login of its own: the host's user
 * token is the shop token. It is kept in the "user_info" preferences under "userToken" (where
 * GlobalParams reads it), so a restarted process is still logged in once init has run.
 */
public class ShopManager {
    /** The action the host's login screen answers to; HyMycenterActivity starts it when logged out. */
    public static final String ACTION_LOGIN = "com.ralroria.dilemu.action.LOGIN";
    private static final String PREFS_USER = "user_info";
    private static final String KEY_TOKEN = "userToken";

    private static ShopManager instance;
    /** Set once the customer-service session was opened for the logged-in user. */
    private static boolean keFuLogin;

    private Context appContext;
    private volatile String userToken = "";

    public static synchronized ShopManager getInstance() {
        if (instance == null) {
            instance = new ShopManager();
        }
        return instance;
    }

    /**
     * Called by the host at start (Application.onCreate): reloads the saved token and stores the
     * host's login action under "action_login" in the default preferences.
     */
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        userToken = appContext.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString("action_login", ACTION_LOGIN).apply();
    }

    /** 宿主登录成功: the host's token becomes the shop token (the shop API has no login of its own). */
    public synchronized void onLogin(Context context, UserProfile profile) {
        if (appContext == null) {
            init(context);
        }
        userToken = profile.getToken() == null ? "" : profile.getToken();
        appContext.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, userToken).apply();
    }

    /** 宿主退出登录 */
    public synchronized void onLogout() {
        userToken = "";
        keFuLogin = false;
        if (appContext != null) {
            appContext.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).apply();
        }
    }

    /** Never null: "" when logged out (OkHttpUtils sends it as a header). */
    public String getUserToken() {
        return userToken;
    }

    public boolean isLogin() {
        return !userToken.equals("");
    }

    /** 集成模式: the shop is embedded in the host app. */
    public boolean isJiCheng() {
        return true;
    }

    public boolean isDebug() {
        return BuildConfig.BUILD_TYPE.startsWith("debug");
    }

    /** Whether the customer-service (7moor) session is open for the current user. */
    public static boolean isKeFuLogin() {
        return keFuLogin;
    }

    /** 打开客服: logs the current user into customer service and opens the chat screen. */
    public static void startKefuActivity(Context context) {
        keFuLogin = getInstance().isLogin();
        Intent intent = new Intent(context, chatActivity.class);
        // chatActivity reads its extras unconditionally; no goods is attached from here.
        intent.putExtra("type", 0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
