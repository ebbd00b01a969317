/*
 * Wraps one LocationClient in a lazily created singleton. The first getInstance call builds the
 * client with the default options, and later calls return the same object whatever context they
 * pass. Listeners are registered on that client, and start and stop act only when the client's
 * state differs. setOption stops a running client before applying new options and leaves it
 * stopped until start is called again.
 */
package com.ralroria.dilemu.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralroria.dilemu.lib.log.Logger;

/**
 * <p>Description:定位的辅助类
 */

public class LocationHelper {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile LocationHelper instance;
    private LocationClient client = null;
    private LocationClientOption option;
    private LocationClientOption defaultOption;


    private LocationHelper(Context mContext) {
        client = new LocationClient(mContext);
        client.setLocOption(buildDefaultOption());
    }


    /**
     * Only the context given on the first call is used; contexts passed later are ignored.
     */
    public static LocationHelper getInstance(Context mContext) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * A null listener registers nothing and returns false.
     */
    public boolean addListener(BDLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
            return true;
        }
        return false;
    }

    public void removeListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * A running client is stopped before the swap and is not restarted here; null leaves
     * everything unchanged and returns false.
     */
    public boolean setOption(LocationClientOption option) {
        if (option != null) {
            if (client.isStarted()) {
                client.stop();
            }
            this.option = option;
            client.setLocOption(option);
            return true;
        }
        return false;
    }

    /**
     * Returns null until setOption succeeds, because the constructor applies the default without
     * storing it here.
     */
    public LocationClientOption getOption() {
        return option;
    }

    /**
     * Built once and cached, so every call returns the same object and a change made to it through
     * one caller is seen by all.
     */
    public LocationClientOption buildDefaultOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
            defaultOption.setCoorType("bd09ll");//设置返回的定位结果坐标系
            defaultOption.setScanSpan(0);//设置发起定位请求的间隔
            defaultOption.setIsNeedAddress(true);//需要地址信息
            defaultOption.setIsNeedLocationDescribe(true);//需要地址描述
            defaultOption.setNeedDeviceDirect(false);//不需要设备方向结果
            defaultOption.setLocationNotify(false);//GPS有效时不按固定频率输出GPS结果
            defaultOption.setIgnoreKillProcess(true);//stop的时候不杀死定位进程
            defaultOption.setIsNeedLocationDescribe(true);//需要位置语义化结果
            defaultOption.setIsNeedLocationPoiList(true);//需要POI结果
            defaultOption.SetIgnoreCacheException(false);//不忽略缓存异常
        }
        return defaultOption;
    }

    /**
     * Calls client.start() only when the client is not already started, so repeated calls have no
     * further effect.
     */
    public void start() {
            Logger.debug();
        if (client != null) {
            if (!client.isStarted()) {
                Logger.debug();
                client.start();
            }
        }
    }

    public void stop() {
        Logger.debug();
        if (client != null) {
            if (client.isStarted()) {
                Logger.debug();
                client.stop();
            }
        }
    }

}
