// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which can't be had here.
package com.baidu.location;

/**
 * 定位结果监听
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
