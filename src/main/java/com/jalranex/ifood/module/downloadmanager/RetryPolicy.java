package com.jalranex.ifood.module.downloadmanager;

/**
 * 下载失败后的重试策略。
 */
public interface RetryPolicy {

	/** 当前连接与读取的超时（毫秒） */
	int getCurrentTimeout();

	/** 已重试的次数 */
	int getCurrentRetryCount();

	/** 记录一次失败：还可以再试时返回true，并为下一次准备超时 */
	boolean retry();
}
