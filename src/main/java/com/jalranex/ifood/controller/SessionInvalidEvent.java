package com.jalranex.ifood.controller;

/**
 * Posted on the event bus when a server answer says the session has expired (it holds the login
 * prompt); SysApplication then opens SessionInvalidWarnActivity.
 */
public class SessionInvalidEvent {
}
