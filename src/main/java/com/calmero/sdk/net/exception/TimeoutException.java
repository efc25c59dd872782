/*
 * Checked exception with only the default constructor, so it carries no message or cause.
 */
package com.calmero.sdk.net.exception;

public class TimeoutException extends Exception {
}
