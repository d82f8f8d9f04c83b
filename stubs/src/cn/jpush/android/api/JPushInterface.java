/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (push notifications), which is
 * not available here. A plain stand-in: there is no push service, so init and the debug switch only
 * record their call, and setAliasAndTags keeps nothing and answers its callback with code 0
 * (accepted) on the main thread, as the SDK answers asynchronously. No message is ever pushed.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    private static volatile boolean debugMode;
    private static volatile boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
