/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.IUiListener (sign-in callback), which
 * is not available here.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
