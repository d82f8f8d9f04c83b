/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the callback of a
 * position request), which is not available here. See LocationClient for how positions are given.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
