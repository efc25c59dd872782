/*
 * Checked exception taking a message or a wrapped cause, so callers must catch or declare it.
 */
package com.calmero.sdk.net.exception;

public class NetworkException extends Exception {

	private static final long serialVersionUID = -8409391872402225536L;

	public NetworkException(String detailMessage) {
		super(detailMessage);
	}

	public NetworkException(Exception e) {
		super(e);
	}
}
