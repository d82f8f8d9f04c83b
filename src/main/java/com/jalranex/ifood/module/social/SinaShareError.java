/*
 * Plain holder for a share error's request, code and message, all kept as strings.
 */
package com.jalranex.ifood.module.social;

public class SinaShareError {
	public String request;
	public String error_code;
	public String error;
}
