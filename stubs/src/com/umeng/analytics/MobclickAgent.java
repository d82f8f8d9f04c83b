/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (usage statistics). The
 * published 6.0.1 jar lacks updateOnlineConfig, which SysApplication calls, so this plain stand-in
 * takes its place: nothing is sent anywhere; in debug mode each event and page is written to the
 * log (tag "MobclickAgent").
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static volatile boolean debugMode;
    private static volatile long sessionContinueMillis = 30000;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void updateOnlineConfig(Context context) {
        log("updateOnlineConfig");
    }

    /**
     * This stub stores the value but never reads it; in the real SDK it sets how long the app may
     * stay in the background before a new session starts.
     */
    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onPageStart(String pageName) {
        log("onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("onPageEnd " + pageName);
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
