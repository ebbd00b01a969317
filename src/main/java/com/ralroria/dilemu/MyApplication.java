package com.ralroria.dilemu;

import android.app.Application;

import com.garlaren.hesheng.ShopManager;
import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.model.User;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application. userToken holds the signed-in user's plain token: it is set on login, cleared
 * on logout, and every request header reads it.
 */
public class MyApplication extends Application {

    public static String userToken;

    @Override
    public void onCreate() {
        super.onCreate();
        // The database must be open before the launcher looks for a stored user.
        DaoManager.getInstance().init(this);
        // A user stored by an earlier run keeps sending its token.
        User user = UserChildHelper.getCurrentUser();
        if (user != null) {
            userToken = user.getUserToken();
        }
        // The shop reloads its saved login.
        ShopManager.getInstance().init(this);
        // Activities wrap their base context with Calligraphy: it needs its config.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
