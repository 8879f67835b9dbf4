package com.ti.eps.activation.utils;

import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.exception.SDAPreferencesException;
import com.ti.eps.sda.prefs.SDAPrefRules;
import java.util.Date;
import java.util.logging.Logger;

/**
 * Stand-in for the GUI helpers of the activation library: the platform, the application's
 * title, the activation wizard's state, and storing the migrated licence number.
 */
public final class ActivationGuiUtils {

    private static final Logger LOG = Logger.getLogger(ActivationGuiUtils.class.getName());

    /** System property holding the title of the application being licensed. */
    private static final String APP_TITLE_KEY = "app.title";

    private static volatile boolean activatingProcess;

    private static volatile Date expDateForActivation;

    private ActivationGuiUtils() {
    }

    /**
     * @return true when running on a Mac
     */
    public static boolean isMac() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    /**
     * @return the title of the application being licensed (system property "app.title"), ""
     *         when unset
     */
    public static String getAppTitle() {
        return System.getProperty(APP_TITLE_KEY, "");
    }

    /**
     * Stores the current migration licence number of {@link SDAUtil} in the admin preferences
     * and saves them. A failure is logged.
     */
    public static void storeCurrentLN() {
        try {
            SDAPrefRules.setSingleMigrationLicense(SDAUtil.getSingleMigrationCurrentLicense());
            SDAPrefRules.saveAdmin();
        } catch (SDAPreferencesException pe) {
            LOG.severe("Cannot store the current licence number: " + pe.getMessage());
        }
    }

    /**
     * @return true while the activation wizard runs
     */
    public static boolean isActivatingProcess() {
        return activatingProcess;
    }

    /**
     * @param activating whether the activation wizard runs
     */
    public static void setActivatingProcess(boolean activating) {
        activatingProcess = activating;
    }

    /**
     * Keeps the licence's expiry date for the activation wizard.
     *
     * @param date the expiry date
     */
    public static void setExpDateForActivation(Date date) {
        expDateForActivation = date;
    }
}
