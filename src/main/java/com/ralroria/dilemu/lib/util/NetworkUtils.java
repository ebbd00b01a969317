/*
 * Answers two connectivity questions through ConnectivityManager: whether the active network is
 * Wi-Fi, and whether any network is connected. Both return false when the service is unavailable.
 */
package com.ralroria.dilemu.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @doc 网络信息拉取工具类
 */
public class NetworkUtils {
    /**
     * 是否是wifi网络
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Only the type of the active network is checked; with no active network the result is
            // false.
            if (mNetworkInfo != null
                    && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有网络连接
     *
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Scans every network the manager reports and returns true at the first connected one,
            // so mobile data alone counts as connected.
            NetworkInfo[] netWorkInfos = cm.getAllNetworkInfo();
            if (netWorkInfos != null) {
                for (NetworkInfo info : netWorkInfos) {
                    if (info.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
