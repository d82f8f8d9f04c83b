/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.connect.share.QQShare (sharing to QQ), which
 * is not available here. The app only declares a field of this type and calls none of its members,
 * so nothing is shared.
 */
package com.tencent.connect.share;

public class QQShare {
}
