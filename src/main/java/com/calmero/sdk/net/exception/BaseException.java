/*
 * A checked exception with the four usual constructors, plus a user-exception flag that starts
 * false and can only be set.
 */
package com.calmero.sdk.net.exception;

public class BaseException extends Exception {

    /**
     * Written through the setter; nothing in this class reads it back.
     */
    private boolean userException;

    public BaseException() {
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public void setUserException(boolean userException) {
        this.userException = userException;
    }
}
