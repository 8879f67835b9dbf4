package com.ti.eps.sda.prefs;

import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.exception.SDAPreferencesException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Util class for loading and saving the user preferences.
 * <br>
 * The file is user-license-prefs.properties when a directory is given. It does not exist before
 * its first save, and a missing file reads as an empty set.
 */
public final class SDAUserLicensePrefs extends SDALicensePrefs {

    /** The logger */
    private static final Logger LOG = Logger.getLogger(SDAUserLicensePrefs.class.getName());

    // keys
    /** allow subscription warning key ("Y", "N" or unset) **/
    private static final String KEY_ALLOW_SUB_WARNING = "allow.subscription.warning";
    /** check to migrate key **/
    private static final String KEY_CHECK_TO_MIGRATE = "check.to.migrate";
    /** first trial key **/
    private static final String KEY_FIRST_TRIAL = "first.trial";
    /** license server key **/
    private static final String KEY_LICENSE_SERVER = "license.server";
    /** subscription warned already key **/
    private static final String KEY_SUB_WARNED = "subscription.warned.already";
    /** subscription warn days key **/
    private static final String KEY_SUB_WARNING_DAYS = "subscription.warning.days";
    /** license borrow days key **/
    private static final String KEY_LICENSE_BORROW_DAYS = "max.days.borrow.license";

    /** User License Properties file comment **/
    private static final String FILE_COMMENT = " User License Properties";

    /** True when a setter changed the preferences since they were loaded or saved */
    private boolean dirty = false;

    /**************************************************************************
     * Construtor that creates an instance using the standard user
     * preferences file.
     *
     * @throws SDAPreferencesException
     *************************************************************************/
    SDAUserLicensePrefs() throws SDAPreferencesException {
        super(SDAUtil.getUserPrefsFile());
    }

    /**************************************************************************
     * Construtor that creates an instance on the user preferences file of
     * the given directory.
     *
     * @param path String
     * @throws SDAPreferencesException
     *************************************************************************/
    SDAUserLicensePrefs(String path) throws SDAPreferencesException {
        super(path, SDALicensePrefs.USER_NAME);
    }

    /**
     * A missing user file is an empty set of preferences.
     */
    @Override
    protected void loadPreferences() throws SDAPreferencesException {
        if (new File(this.filepath).exists()) {
            super.loadPreferences();
        } else {
            LOG.fine("No user preferences yet: " + this.filepath);
            this.properties = new Properties();
        }
    }

    /**
     * @return "Y", "N" or "" when the user has not chosen
     */
    String isAllowSubscriptionWarning() throws SDAPreferencesException {
        return getString(KEY_ALLOW_SUB_WARNING, "");
    }

    void setAllowSubscriptionWarning(boolean b) throws SDAPreferencesException {
        set(KEY_ALLOW_SUB_WARNING, b ? "Y" : "N");
    }

    boolean isCheckToMigrate() throws SDAPreferencesException {
        return getBoolean(KEY_CHECK_TO_MIGRATE, true);
    }

    void setCheckToMigrate(boolean b) throws SDAPreferencesException {
        set(KEY_CHECK_TO_MIGRATE, String.valueOf(b));
    }

    boolean isFirstTrial() throws SDAPreferencesException {
        return getBoolean(KEY_FIRST_TRIAL, true);
    }

    void setFirstTrial(boolean b) throws SDAPreferencesException {
        set(KEY_FIRST_TRIAL, String.valueOf(b));
    }

    String getLicenseServer() throws SDAPreferencesException {
        return getString(KEY_LICENSE_SERVER, "");
    }

    void setLicenseServer(String server) throws SDAPreferencesException {
        set(KEY_LICENSE_SERVER, server);
    }

    boolean isSubscriptionWarnedAlready() throws SDAPreferencesException {
        return getBoolean(KEY_SUB_WARNED, false);
    }

    void setSubscriptionWarnedAlready(boolean b) throws SDAPreferencesException {
        set(KEY_SUB_WARNED, String.valueOf(b));
    }

    int getSubscriptionWarningDays() throws SDAPreferencesException {
        return getInt(KEY_SUB_WARNING_DAYS, 0);
    }

    void setSubscriptionWarningDays(int i) throws SDAPreferencesException {
        set(KEY_SUB_WARNING_DAYS, String.valueOf(i));
    }

    int getLicenseBorrowingDays() throws SDAPreferencesException {
        return getInt(KEY_LICENSE_BORROW_DAYS, 0);
    }

    boolean isDirty() {
        return dirty;
    }

    /**
     * Writes the user preferences to their file.
     */
    void save() throws SDAPreferencesException {
        if (this.properties == null) {
            loadPreferences();
        }
        try (OutputStream os = new FileOutputStream(this.filepath)) {
            this.properties.store(os, FILE_COMMENT);
            dirty = false;
        } catch (IOException ioe) {
            LOG.severe("Error saving user properties: " + this.filepath);
            throw new SDAPreferencesException("c01", ioe);
        }
    }

    /**
     * Changes one preference in memory; save writes it.
     */
    private void set(String key, String value) throws SDAPreferencesException {
        if (this.properties == null) {
            loadPreferences();
        }
        this.properties.setProperty(key, value);
        dirty = true;
    }
}
