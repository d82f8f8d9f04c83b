/*
 * Sets the device's JPush alias through a Handler, so the SDK call runs on the looper of the
 * thread that first created the singleton. setAlias checks the alias, stores the Context and posts
 * MSG_SET_ALIAS. handleMessage then calls JPushInterface.setAliasAndTags with null tags. When the
 * callback reports code 6002 while the network is connected, it reposts the same alias to run one
 * minute later.
 */
package com.jalranex.ifood.integration.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JpushAlias {
  private Context context;
  /**
   * Declared volatile so the double-checked locking in getInstance never publishes a partly built
   * instance.
   */
  private static volatile JpushAlias uniqueInstance;

  private static final int MSG_SET_ALIAS = 1001;

  /**
   * Only code 6002 leads to any action. Code 0 and every other code are ignored.
   */
  private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
      switch (code) {
        case 0:

          break;

        case 6002:
          // 延迟 60 秒来调用 Handler 设置别名
          if (JpushUtil.isConnected(context)) {
            // When the network is down, nothing is rescheduled and the alias stays unset.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
          }
          break;

        default:

          break;
      }
    }
  };

  private final Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_SET_ALIAS:
          // Uses whatever Context the latest setAlias call stored, because all callers share the
          // one singleton field.
          JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
          break;

        default:

      }
    }
  };

  public static JpushAlias getInstance() {
    if (uniqueInstance == null) {
      synchronized (JpushAlias.class) {
        if (uniqueInstance == null) {
          uniqueInstance = new JpushAlias();
        }
      }
    }
    return uniqueInstance;
  }

  public void setAlias(Context context, String alias) {
    // Stored before validation, so the retry callback's connectivity check and the Handler's SDK
    // call both use this Context.
    this.context = context;
    if (TextUtils.isEmpty(alias)) {
      Toast.makeText(context, "alias不能为空", Toast.LENGTH_SHORT).show();
      return;
    }
    if (!JpushUtil.isValidTagAndAlias(alias)) {
      Toast.makeText(context, "格式不对", Toast.LENGTH_SHORT).show();
      return;
    }
    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));

  }
}
