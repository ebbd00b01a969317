/*
 * Holds the constant strings for sharing. These are a package name, an app key for the Umeng share
 * library, and app id and secret pairs for QQ, WeChat and Sina Weibo. QQ and WeChat each have two
 * such pairs. It also holds a base URL string.
 */
package com.ralroria.dilemu.share;

public class ShareConfig {
    public static final String SHARE_PACKAGE = "com.ralroria.dilemu.share";
    public final static String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public final static String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";

    public final static String QQ_APP_ID_2 = "YOUR_QQ_APP_ID_2";
    public final static String QQ_APP_SECRET_2 = "YOUR_QQ_APP_SECRET_2";

    public final static String WX_APP_ID = "YOUR_WX_APP_ID";
    public final static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public final static String WX_APP_ID_2 = "YOUR_WX_APP_ID_2";
    public final static String WX_APP_SECRET_2 = "YOUR_WX_APP_SECRET_2";

    public final static String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public final static String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    public final static String SHARE_BASE_URL = "http://sns.whalecloud.com";

}
