/*
 * Event with a single flag that tells listeners whether the session expiry warning is being shown
 * right now.
 */
package com.jalranex.ifood.controller;

/**
 * Posted by SessionInvalidWarnActivity when it is shown (true) and when it goes away (false), so
 * SysApplication does not open the warning twice.
 */
public class SessionInvalidShowStateEvent {

	public boolean isShowed;

	public SessionInvalidShowStateEvent(boolean isShowed) {
		this.isShowed = isShowed;
	}
}
