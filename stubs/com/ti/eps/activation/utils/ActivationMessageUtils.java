package com.ti.eps.activation.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Stand-in for the message lookup of the activation library. Its texts and the activation
 * server addresses come from its own resource bundle, ActivationMessages.
 */
public final class ActivationMessageUtils {

    private static final Logger LOG = Logger.getLogger(ActivationMessageUtils.class.getName());

    /** The bundle of this package. */
    private static final ResourceBundle BUNDLE =
            ResourceBundle.getBundle("com.ti.eps.activation.utils.ActivationMessages");

    private ActivationMessageUtils() {
    }

    /**
     * Gets the text for a key.
     *
     * @param key the message key
     * @return the text, or the key itself when the bundle has no such key
     */
    public static String lookupMessage(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException mre) {
            LOG.warning("No message for key: " + key);
            return key;
        }
    }
}
