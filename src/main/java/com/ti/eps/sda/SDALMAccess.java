package com.ti.eps.sda;

import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.exception.SDALoaderException;
import com.ti.eps.sda.exception.SDAPreferencesException;
import com.ti.eps.sda.prefs.SDAPrefRules;

import java.util.Date;
import java.util.logging.Logger;

/**
 * Static access to the one license manager of the application. With no manager loaded, the
 * queries answer false, 0 or null.
 */
public final class SDALMAccess {

    private static final Logger LOG = Logger.getLogger(SDALMAccess.class.getName());

    /**
     * The loaded license manager, or null.
     */
    private static SDALicenseMgr lm = null;

    private SDALMAccess() {
    }

    /**
     * Loads the license manager for a feature and version.
     * @throws SDAException if the manager cannot be loaded
     */
    public static void loadLicenseMgr(String feature, String version, SDAValidationListener listener,
            SDAClientIdentifier client) throws SDAException {
        lm = SDALoader.loadLicenseMgr(feature, version, listener, client);
    }

    /**
     * Loads the license manager, allowing the mapped feature name of an older license when
     * fallback is true.
     * @throws SDAException if the manager cannot be loaded
     */
    public static void loadLicenseMgr(String feature, String version, SDAValidationListener listener,
            SDAClientIdentifier client, boolean fallback) throws SDAException {
        lm = SDALoader.loadLicenseMgr(feature, version, listener, client, null, fallback);
    }

    /**
     * Loads the license manager with the given licensing client library.
     * @throws SDAException if the manager cannot be loaded
     */
    public static void loadLicenseMgr(String feature, String version, SDAValidationListener listener,
            SDAClientIdentifier client, String libPath, boolean fallback) throws SDAException {
        lm = SDALoader.loadLicenseMgr(feature, version, listener, client, libPath, fallback);
    }

    public static void loadLicense() throws SDAException {
        getManager().loadLicense();
    }

    public static void loadTrialLicense() throws SDAException {
        getManager().loadTrialLicense();
    }

    public static void loadLocalLicense() throws SDAException {
        getManager().loadLocalLicense();
    }

    /**
     * Replaces the held seat by the borrowed license installed on this machine.
     * @throws SDAException if no borrowed license could be loaded
     */
    public static void loadBorrowLicense() throws SDAException {
        getManager().loadBorrowLicense();
    }

    public static void releaseLicense() throws SDAException {
        if (lm != null) {
            lm.releaseLicense();
        }
    }

    /**
     * Shuts the manager down; a new one must be loaded afterwards.
     * @throws SDAException if the shutdown fails
     */
    public static void shutdown() throws SDAException {
        if (lm != null) {
            SDALicenseMgr old = lm;
            lm = null;
            old.shutdown();
        }
    }

    public static boolean hasTrialLicense() {
        return lm != null && lm.hasTrialLicense();
    }

    public static boolean hasSingleLicense() {
        return lm != null && lm.hasSingleLicense();
    }

    public static boolean hasVolumeLicense() {
        return lm != null && lm.hasVolumeLicense();
    }

    public static boolean hasConcurrentLicense() {
        return lm != null && lm.hasConcurrentLicense();
    }

    public static boolean hasCompanionLicense() {
        return lm != null && lm.hasCompanionLicense();
    }

    public static boolean hasSubscriptionLicense() {
        return lm != null && lm.hasSubscriptionLicense();
    }

    public static boolean hasBorrowedLicense() {
        return lm != null && lm.hasBorrowedLicense();
    }

    public static String getFeature() {
        return lm != null ? lm.getFeature() : null;
    }

    public static String getVersion() {
        return lm != null ? lm.getVersion() : null;
    }

    public static long getTrialPeriod() {
        return lm != null ? lm.getTrialPeriod() : 0;
    }

    public static int getTrialRemainingDays() {
        return lm != null ? lm.getTrialRemainingDays() : 0;
    }

    public static Date getLicenseExpirationDate() {
        return lm != null ? lm.getLicenseExpirationDate() : null;
    }

    public static int getLicenseExpirationDays() {
        return lm != null ? lm.getLicenseExpirationDays() : 0;
    }

    public static String getDeviceNumber() {
        return lm != null ? lm.getDeviceNumber() : null;
    }

    /**
     * @return the name of the application that loaded the manager, "" when unknown
     */
    static String getAppName() {
        return (lm != null && lm.client != null) ? lm.client.getAppName() : "";
    }

    public static String getLastFeatureName() {
        return lm != null ? lm.getLastFeatureName() : null;
    }

    public static boolean isValidLicense() {
        return lm != null && lm.isValidLicense();
    }

    /**
     * Whether the server of the concurrent license answers.
     * @return false without a concurrent license
     */
    public static boolean isConnectedToServer() {
        return hasConcurrentLicense() && lm.isConnectedToServer();
    }

    /**
     * Whether the user should be reminded that the subscription ends: the warning is allowed,
     * not yet given, and the license ends within the warning days.
     * @throws SDAPreferencesException if the preferences cannot be read
     */
    public static boolean isExpirationPending() throws SDAPreferencesException {
        return hasSubscriptionLicense()
                && SDAPrefRules.isAllowSubscriptionWarning()
                && !SDAPrefRules.isSubscriptionWarnedAlready()
                && getLicenseExpirationDays() <= SDAPrefRules.getSubscriptionWarningDays();
    }

    /**
     * Records that the subscription reminder was shown.
     * @throws SDAPreferencesException if the preferences cannot be changed
     */
    public static void setExpirationReminderIssued() throws SDAPreferencesException {
        SDAPrefRules.setSubscriptionWarnedAlready(true);
    }

    /**
     * Whether the admin preferences allow borrowing and the held license has seats to lend.
     * @return false without a manager or when the preferences cannot be read
     */
    public static boolean isAllowBorrowLicense() {
        try {
            return lm != null && SDAPrefRules.isAllowBorrowLicense() && lm.isBorrowingEnabled();
        } catch (SDAPreferencesException pe) {
            LOG.severe("Cannot read borrow preference: " + pe.getMsgCode());
            return false;
        }
    }

    /**
     * @return whether the installation is a classroom laptop
     */
    public static boolean isLaptopEnabled() {
        return SDAInstallerProperties.isLaptopEnabled();
    }

    private static SDALicenseMgr getManager() throws SDAException {
        if (lm == null) {
            LOG.severe("No license manager loaded");
            throw new SDALoaderException("c01");
        }
        return lm;
    }
}
