/*
 * Sets JPush tags from one comma-separated string. setTag splits the string, checks every item,
 * collects the items into an ordered set and posts it to a Handler. The Handler calls
 * JPushInterface.setAliasAndTags with a null alias. On code 6002 the callback reposts the returned
 * tag set after a minute if the network is up, and otherwise shows a toast. As in the alias
 * helper, the singleton keeps the last Context it was given and uses it for the SDK call and the
 * toasts.
 */
package com.jalranex.ifood.integration.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

public class JpushTag {
  private Context context;
  private static volatile JpushTag uniqueInstance;
  private final static int MSG_SET_TAGS = 1002;
  private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
      switch (code) {
        case 0:
          break;

        case 6002:
          // 超时，有网络时延迟 60 秒重新设置
          if (JpushUtil.isConnected(context)) {
            // Retries with the tag set the callback received, not with the caller's original
            // string.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
          } else {
            JpushUtil.showToast("No network", context);
          }
          break;

        default:
      }
    }

  };

  private final Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_SET_TAGS:
          JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj, mTagsCallback);
          break;

        default:
          // Any message code other than MSG_SET_TAGS only produces a toast.
          JpushUtil.showToast("Unhandled msg - " + msg.what, context);
      }
    }
  };

  public static JpushTag getInstance() {
    if (uniqueInstance == null) {
      synchronized (JpushTag.class) {
        if (uniqueInstance == null) {
          uniqueInstance = new JpushTag();
        }
      }
    }
    return uniqueInstance;
  }
  public void setTag(Context context, String tagStr) {
    // Set before the empty check, so even a call that returns early replaces the stored Context.
    this.context = context;

    if (TextUtils.isEmpty(tagStr)) {
      return;
    }

    // ","隔开的多个 转换成 Set
    String[] sArray = tagStr.split(",");
    // LinkedHashSet keeps the input order and drops duplicates, so "a,b,a" becomes [a, b].
    Set<String> tagSet = new LinkedHashSet<String>();
    for (String sTagItme : sArray) {
      // One invalid item aborts the whole call, and no tags are sent.
      if (!JpushUtil.isValidTagAndAlias(sTagItme)) {
        Toast.makeText(context, "格式不对", Toast.LENGTH_SHORT).show();
        return;
      }
      tagSet.add(sTagItme);
    }

    //调用JPush API设置Tag
    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
  }
}
