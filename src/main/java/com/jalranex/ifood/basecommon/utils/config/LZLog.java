/*
 * Logging hook whose pLog ignores its arguments; RELEASE is fixed true.
 */
package com.jalranex.ifood.basecommon.utils.config;

public class LZLog{

	public static final boolean RELEASE = true;

	public static void pLog(String tag, String str) {
	}

}
