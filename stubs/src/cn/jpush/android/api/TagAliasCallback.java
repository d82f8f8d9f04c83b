/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.TagAliasCallback (the answer to setting a push
 * alias and tags), which is not available here. Same shape as the SDK's: code 0 means accepted.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
