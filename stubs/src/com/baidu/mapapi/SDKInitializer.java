/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer, which is not available here.
 * It has no licence key to check and nothing to load; initialize only records that it was called.
 * The map search stand-ins (com.baidu.mapapi.search.*) work without it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
