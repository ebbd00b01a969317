// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: no Baidu Maps app can
// navigate (unchecked).
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
