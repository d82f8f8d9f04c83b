/*
 * Value object for a failed login. Its fields are public and can be changed, so getters and direct
 * reads always see the same values.
 */
package com.jalranex.ifood.module.social;

/**
 * Why a social login failed: the message the SDK or the app gave, and whether it came from an SDK
 * exception (true) or from a failed or incomplete answer (false).
 */
public class LoginError {
	public String message;
	public boolean isException;

	public LoginError(String message, boolean isException) {
		this.message = message;
		this.isException = isException;
	}

	public String getMessage() {
		return message;
	}

	public boolean isException() {
		return isException;
	}

	@Override
	public String toString() {
		// Produces, for example, LoginError{cancelled, exception=false}.
		return "LoginError{" + message + ", exception=" + isException + "}";
	}
}
