/*
 * Reports a failure to read or write the license preferences, with an optional message code and
 * cause.
 */
package com.ti.eps.sda.exception;

/**
 * Failure in reading or writing the license preferences.
 */
public class SDAPreferencesException extends SDAException {

    private static final long serialVersionUID = 1L;

    /**
     * With no code, SDAExceptionHandler shows the general error text instead.
     */
    public SDAPreferencesException() {
        super();
    }

    public SDAPreferencesException(String msgCode) {
        super(msgCode);
    }

    public SDAPreferencesException(String msgCode, Throwable cause) {
        super(msgCode, cause);
    }
}
