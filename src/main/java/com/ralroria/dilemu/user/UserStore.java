/*
 * Static facade that builds a new UserDatabase on each call and returns its login check, token or
 * user id, so every call runs its own query.
 */
package com.ralroria.dilemu.user;

import android.content.Context;

/**
 * <p>Description:用户信息存储
 */

public class UserStore {

    public static boolean isLoggedIn(Context context) {
        UserDatabase db = new UserDatabase(context);
        return db.hasUser();
    }

    public static String getToken(Context context) {
        UserDatabase db = new UserDatabase(context);
        return db.getToken();
    }

    public static long getUserId(Context context) {
        UserDatabase db = new UserDatabase(context);
        return db.getUserId();
    }
}
