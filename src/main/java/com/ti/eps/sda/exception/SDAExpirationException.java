/*
 * Signals an expired license; its message code selects the text shown to the user.
 */
package com.ti.eps.sda.exception;

/**
 * The license has expired.
 */
public class SDAExpirationException extends SDAException {

    private static final long serialVersionUID = 1L;

    public SDAExpirationException(String msgCode) {
        super(msgCode);
    }
}
