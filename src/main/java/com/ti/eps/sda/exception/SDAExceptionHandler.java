package com.ti.eps.sda.exception;

import com.ti.eps.sda.SDAMessages;

/**
 * Turns an SDAException into the text shown to the user.
 */
public final class SDAExceptionHandler {

    /**
     * Message key used when an exception carries no code.
     */
    private static final String UNKNOWN_KEY = "error.unknown";

    private SDAExceptionHandler() {
    }

    /**
     * Gets the user text for the exception's message code.
     * @param se the exception
     * @return the text of its code, or the general error text when it has none
     */
    public static String getMessage(SDAException se) {
        String code = se.getMsgCode();
        return SDAMessages.getMessage(code != null ? code : UNKNOWN_KEY);
    }
}
