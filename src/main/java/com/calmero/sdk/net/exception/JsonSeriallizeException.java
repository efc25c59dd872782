/*
 * Unchecked exception carrying either a message or a wrapped exception as its cause, so throwers
 * need no throws clause.
 */
package com.calmero.sdk.net.exception;

public class JsonSeriallizeException extends RuntimeException {

	private static final long serialVersionUID = -4581861165527558640L;

	public JsonSeriallizeException(String detailMessage) {
		super(detailMessage);
	}

	public JsonSeriallizeException(Exception e) {
		super(e);
	}
}
