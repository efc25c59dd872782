/*
 * Exception whose four constructors mirror the standard message and cause forms and then always
 * call setUserException(false), which BaseException provides.
 */
package com.calmero.sdk.net.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class InternalException extends BaseException {
	/**
	 * The flag call appears in every constructor, so a new constructor must repeat it to keep
	 * instances marked the same way.
	 */
	public InternalException() {
		setUserException(false);
	}

	public InternalException(String message) {
		super(message);
		setUserException(false);
	}

	public InternalException(String message, Throwable cause) {
		super(message, cause);
		setUserException(false);
	}

	public InternalException(Throwable cause) {
		super(cause);
		setUserException(false);
	}

	/**
	 * Each override below only delegates to the superclass, so behaviour matches BaseException
	 * exactly; the one thing this class adds is the flag set in every constructor.
	 */
	@Override
	public Throwable fillInStackTrace() {
		return super.fillInStackTrace();
	}

	@Override
	public Throwable getCause() {
		return super.getCause();
	}

	@Override
	public String getLocalizedMessage() {
		return super.getLocalizedMessage();
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}

	@Override
	public StackTraceElement[] getStackTrace() {
		return super.getStackTrace();
	}

	@Override
	public Throwable initCause(Throwable cause) {
		return super.initCause(cause);
	}

	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}

	@Override
	public void printStackTrace(PrintStream err) {
		super.printStackTrace(err);
	}

	@Override
	public void printStackTrace(PrintWriter err) {
		super.printStackTrace(err);
	}

	@Override
	public void setStackTrace(StackTraceElement[] stackTrace) {
		super.setStackTrace(stackTrace);
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
