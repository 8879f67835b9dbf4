package com.ti.eps.sda.exception;

/**
 * Base of every license manager failure. The message code (c01 ... c24) selects the user text
 * that SDAExceptionHandler gives.
 */
public class SDAException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message code, or null when none was given.
     */
    private final String msgCode;

    public SDAException() {
        this(null, null);
    }

    public SDAException(String msgCode) {
        this(msgCode, null);
    }

    public SDAException(String msgCode, Throwable cause) {
        super(msgCode, cause);
        this.msgCode = msgCode;
    }

    /**
     * Gets the message code.
     * @return the message code, or null
     */
    public String getMsgCode() {
        return msgCode;
    }
}
