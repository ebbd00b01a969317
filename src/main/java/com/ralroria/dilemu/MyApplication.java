package com.ralroria.dilemu;

import android.app.Application;

/**
 * The application. userToken holds the signed-in user's plain token: it is set on login, cleared
 * on logout, and every request header reads it.
 */
public class MyApplication extends Application {

    public static String userToken;
}
