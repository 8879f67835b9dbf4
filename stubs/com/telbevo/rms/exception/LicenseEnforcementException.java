package com.telbevo.rms.exception;

/**
 * Stand-in for the error of the LSAPI licensing client: a failed licensing call, with the
 * client's status code and its message.
 */
public class LicenseEnforcementException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    /**
     * @param code the status code of the failed call
     * @param message the text of the error
     */
    public LicenseEnforcementException(int code, String message) {
        super(message);
        this.errorCode = code;
    }

    /**
     * @return the status code of the failed call
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return the text of the error
     */
    public String getErrorMessage() {
        return getMessage();
    }
}
