package com.ti.eps.sda;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Gives the user texts of the license manager from the SDAMessages resource bundle.
 */
public final class SDAMessages {

    private static final Logger LOG = Logger.getLogger(SDAMessages.class.getName());

    /**
     * The bundle of this package.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.ti.eps.sda.SDAMessages");

    private SDAMessages() {
    }

    /**
     * Gets the text for a key.
     * @param key the message key
     * @return the text, or the key itself when the bundle has no such key
     */
    public static String getMessage(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException mre) {
            LOG.warning("No message for key: " + key);
            return key;
        }
    }
}
