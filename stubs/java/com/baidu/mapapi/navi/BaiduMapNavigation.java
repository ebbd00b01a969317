// Stand-in for the Baidu map SDK's BaiduMapNavigation: navigation is handed to the Baidu Maps app,
// which is never present here, so it always throws BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not available");
    }
}
