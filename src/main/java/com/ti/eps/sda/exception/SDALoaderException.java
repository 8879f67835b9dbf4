package com.ti.eps.sda.exception;

/**
 * Failure in loading the license manager or a license.
 */
public class SDALoaderException extends SDAException {

    private static final long serialVersionUID = 1L;

    public SDALoaderException(String msgCode) {
        super(msgCode);
    }

    public SDALoaderException(String msgCode, Throwable cause) {
        super(msgCode, cause);
    }
}
