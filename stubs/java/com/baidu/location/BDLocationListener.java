// Stand-in for the Baidu location SDK's BDLocationListener: receives each fix of a LocationClient
// (null when no location can be had).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
