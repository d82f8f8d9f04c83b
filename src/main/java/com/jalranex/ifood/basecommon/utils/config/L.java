/*
 * Logging entry points whose bodies are empty, so every call discards its message.
 */
package com.jalranex.ifood.basecommon.utils.config;

/**
 * 日志输出，当前版本不输出任何内容
 */
public class L {

	public static void printCommunicationString(String msg) {
	}

	public static void d(String msg) {
	}

	public static void i(String msg) {
	}

	public static void e(String msg) {
	}

	public static void w(String msg) {
	}
}
