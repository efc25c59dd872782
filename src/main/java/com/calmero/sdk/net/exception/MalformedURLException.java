/*
 * Unchecked exception built from a message or a wrapped cause; it extends RuntimeException, unlike
 * the checked java.net class of the same name.
 */
package com.calmero.sdk.net.exception;

public class MalformedURLException extends RuntimeException {

	private static final long serialVersionUID = -6578270022525782986L;

	public MalformedURLException(String detailMessage) {
		super(detailMessage);
	}

	public MalformedURLException(Exception e) {
		super(e);
	}
}
