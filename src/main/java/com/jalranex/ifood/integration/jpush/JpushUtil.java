/*
 * Static helpers used when setting push tags and aliases. They check a tag or alias against the
 * allowed character set, check connectivity, and show a toast that can be requested from any
 * thread.
 */
package com.jalranex.ifood.integration.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 极光推送设置 tag/alias 时用到的工具：网络是否可用、tag/alias 格式校验、提示
 */
public class JpushUtil {

    /**
     * 有效的 tag/alias：汉字、字母、数字和 _!@#$&*+=.| 组成（极光推送的规则）
     */
    private static final Pattern TAG_ALIAS_PATTERN = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    private JpushUtil() {
    }

    public static boolean isValidTagAndAlias(String s) {
        // A null or empty string fails before the pattern runs. Any character outside the set,
        // such as the space in "a b", makes the match fail.
        return !TextUtils.isEmpty(s) && TAG_ALIAS_PATTERN.matcher(s).matches();
    }

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return false;
        }
        NetworkInfo info = conn.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 在主线程显示提示
     */
    public static void showToast(final String toast, final Context context) {
        if (context == null) {
            return;
        }
        // Posting to the main looper lets callers on background threads show the toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
