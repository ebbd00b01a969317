/*
 * Contract for receiving one location result or an error text.
 */
package com.ralroria.dilemu.location;

import com.baidu.location.BDLocation;

/**
 * <p>Description:位置请求回调
 */

public interface LocationCallback {

    void onReceiveLocation(BDLocation bdLocation);

    void onLocationError(String error);
}
