/*
 * Counts retries per instance and grows the timeout after each one, so one instance belongs to one
 * request.
 */
package com.jalranex.ifood.module.downloadmanager;

/**
 * 默认重试策略：超时5秒，最多重试1次，每次重试超时乘以退避系数。
 */
public class DefaultRetryPolicy implements RetryPolicy {

	public static final int DEFAULT_TIMEOUT_MS = 5000;
	public static final int DEFAULT_MAX_RETRIES = 1;
	public static final float DEFAULT_BACKOFF_MULT = 1f;

	private int currentTimeoutMs;
	private int currentRetryCount;
	private final int maxNumRetries;
	private final float backoffMultiplier;

	public DefaultRetryPolicy() {
		this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
	}

	public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		this.currentTimeoutMs = initialTimeoutMs;
		this.maxNumRetries = maxNumRetries;
		this.backoffMultiplier = backoffMultiplier;
	}

	@Override
	public int getCurrentTimeout() {
		return currentTimeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return currentRetryCount;
	}

	@Override
	public boolean retry() {
		// Once maxNumRetries is reached, the count and the timeout stop changing.
		if (currentRetryCount >= maxNumRetries) {
			return false;
		}
		currentRetryCount++;
		// The timeout grows by itself times the multiplier: with the defaults, 5000 ms becomes
		// 10000 ms, so a download gets two attempts, at 5 and 10 seconds.
		currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
		return true;
	}
}
