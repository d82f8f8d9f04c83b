/*
 * Receives the outcome of a login: success with the resulting auth, or failure with an error.
 */
package com.jalranex.ifood.module.social;

public interface LoginCallback {
	void success(SocialAuth user);

	void failure(LoginError error);
}
