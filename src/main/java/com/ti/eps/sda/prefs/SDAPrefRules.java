package com.ti.eps.sda.prefs;

import com.ti.eps.sda.exception.SDAPreferencesException;

import java.util.logging.Logger;

/**
 * The SDAPrefRules class is responsible for loading and retrieving the right
 * values from the admin and user preferences.
 */
public final class SDAPrefRules {

    /** The logger */
    private static final Logger LOG = Logger.getLogger(SDAPrefRules.class.getName());

    /** Admin preferences */
    private static SDAAdminLicensePrefs ap = null;

    /** User defined preferences */
    private static SDAUserLicensePrefs up = null;

    /**************************************************************************
     * The constructor builds an object that is private. This prohibits the
     * creation of an instance of this object. By making this object final,
     * the object can not be extended.
     *************************************************************************/
    private SDAPrefRules() {
        // do nothing;
    } // end constructor

    /**************************************************************************
     * Initializes the SDAPreferences for migration.
     *
     * @throws SDAPreferencesException
     *************************************************************************/
    public static void initialize() throws SDAPreferencesException {
        // May be called repeatedly. It creates only the missing instances and reads no file yet.
        if (ap == null) {
            LOG.fine("create admin prefs");
            ap = new SDAAdminLicensePrefs();
        }

        if (up == null) {
            LOG.fine("create user prefs");
            up = new SDAUserLicensePrefs();
        }
    } // end method initialize


    /**************************************************************************
     * Initializes the SDAPreferences from the given directory. Fails if the
     * preferences are already initialized.
     *
     * @param path
     * @throws SDAPreferencesException
     *************************************************************************/
    public static void initialize(String path) throws SDAPreferencesException {
        // Fails if either instance exists, including after initialize(). Both files are then read
        // from the same directory.
        if (ap != null || up != null) {
            throw new SDAPreferencesException();
        }

        LOG.fine("create admin prefs");
        // If the user prefs constructor throws, the admin instance stays set and any later call
        // here fails the check above.
        ap = new SDAAdminLicensePrefs(path);

        LOG.fine("create user prefs");
        up = new SDAUserLicensePrefs(path);
    } // end method initialize


    /**************************************************************************
     * Returns the decoded activation log location from the admin prefs.
     *
     * @return String: The activation log location
     * @throws SDAPreferencesException 
     *************************************************************************/
    public static String getActivationLogLocation() throws SDAPreferencesException {

        // Every admin getter first fails with c01 if initialize has not run.
        checkAdmin();

        return ap.getActivationLogLocation();
    } // end method getActivationLogLocation


    /**************************************************************************
     * Returns whether auto upgrade is allowed by the admin prefs.
     *
     * @throws SDAPreferencesException
     *************************************************************************/
    public static boolean isAllowAutoUpgrade() throws SDAPreferencesException {

        checkAdmin();

        return ap.isAllowAutoUpgrade();
    } // end method isAllowAutoUpgrade


    /**************************************************************************
     * Returns whether server configuration is allowed by the admin prefs.
     *
     * @throws SDAPreferencesException
     *************************************************************************/
    public static boolean isAllowServerConfig() throws SDAPreferencesException {

        // Needs both instances initialized, even though only the admin value is read.
        checkAdmin();

        checkUser();

        return ap.isAllowServerConfig();
    } // end method isAllowServerConfig


    /**************************************************************************
     * Returns whether the subscription warning is allowed. A non-empty user
     * setting overrides the admin setting.
     *************************************************************************/
    public static boolean isAllowSubscriptionWarning() throws SDAPreferencesException {

        checkAdmin();

        checkUser();

        // The admin value is used only when the user value is null or empty.
        boolean b = ap.isAllowSubscriptionWarning();

        String s = up.isAllowSubscriptionWarning();

        // A non-empty user value wins: "Y" in any case is true, and anything else, including
        // "yes", is false.
        if (s != null && s.length() > 0) {
            b = s.equalsIgnoreCase("Y");
        }

        return b;
    } // end method isAllowSubscriptionWarning
    
    public static void setCheckToMigrate(boolean b) throws SDAPreferencesException {
        checkUser();
        up.setCheckToMigrate(b);
    }

    /**************************************************************************
     * A method to check if the user wishes to migrate.
     * 
     * @return boolean: True if wishes to migrate
     *************************************************************************/
    public static boolean isCheckToMigrate() throws SDAPreferencesException {
        checkUser();
        return up.isCheckToMigrate();
    } // end method isCheckToMigrate
    

    /**************************************************************************
     * A method to check if this appears to be user's first trial application
     * @return true if first time starting up this app, else false.
     *************************************************************************/
    public static boolean isFirstTrial() throws SDAPreferencesException {
        checkUser();

        boolean b = up.isFirstTrial();

        return b;
    } // end method isFirstTrial

    /**************************************************************************
     * @throws SDAPreferencesException
     * @param b
     *************************************************************************/
    public static void setFirstTrial(boolean b) throws SDAPreferencesException {

        checkUser();
        
        up.setFirstTrial(b);
    } // end method setFirstTrial


    /**************************************************************************
     * Returns a list of license server from both admin and user prefs.
     *
     * @return String[]: Lists of servers in prefs
     *************************************************************************/
    public static String[] getLicenseServers() throws SDAPreferencesException {

        checkAdmin();
        checkUser();

        // Always four entries in this order: admin servers 1 to 3, then the user server. Admin
        // entries are "" when unset, so empty entries are possible.
        String[] names = new String[] {
                                    ap.getLicenseServer1(),
                                    ap.getLicenseServer2(),
                                    ap.getLicenseServer3(),
                                    up.getLicenseServer()};

        return names;
    } // end method getLicenseServers

    public static void setLicenseServer(String server) throws SDAPreferencesException {
        checkUser();
        up.setLicenseServer(server);
    }

    /**************************************************************************
     * Returns the license vendor factory class name from the admin prefs.
     *************************************************************************/
    public static String getLicenseVendor() throws SDAPreferencesException {

        checkAdmin();

        // Fails with c04 when the configured vendor index is out of range.
        String s = ap.getLicenseVendor();

        return s;
    } // end method getLicenseVendor


    /**************************************************************************
     * If the user has already been warned (less than x number of days until
     * subscription ends) about her subscription ending within certain days.
     *
     * @return
     *************************************************************************/
    public static boolean isSubscriptionWarnedAlready() throws SDAPreferencesException {

        checkUser();

        boolean b = up.isSubscriptionWarnedAlready();

        return b;
    } // end method isSubscriptionWarnedAlready


    /**************************************************************************
     * @param b
     *************************************************************************/
    public static void setSubscriptionWarnedAlready(boolean b) throws SDAPreferencesException {

        checkUser();

        up.setSubscriptionWarnedAlready(b);

        return;
    } // end method setSubscriptionWarnedAlready


    /**************************************************************************
     * @param b
     *************************************************************************/
    public static void setAllowSubscriptionWarning(boolean b) throws SDAPreferencesException {

        checkUser();

        up.setAllowSubscriptionWarning(b);

        return;
    } // end method setAllowSubscriptionWarning


    /**************************************************************************
     * @param i
     *************************************************************************/
    public static void setSubscriptionWarningDays(int i) throws SDAPreferencesException {

        checkUser();

        up.setSubscriptionWarningDays(i);

        return;
    } // end method setSubscriptionWarningDays


    /**************************************************************************
     * Returns the larger of the admin and user subscription warning days.
     *************************************************************************/
    public static int getSubscriptionWarningDays() throws SDAPreferencesException {

        checkAdmin();
        checkUser();

        // The larger value wins, so the user can extend but never shorten the admin period.
        // Example: admin 30 and user 10 give 30, while admin 30 and user 45 give 45.
        int i = Math.max(ap.getSubscriptionWarningDays(), up.getSubscriptionWarningDays());

        return i;
    } // end method getSubscriptionWarningDays


    /**
     * Returns whether the admin warning days exceed the given user value.
     *
     * @param i int
     * @return boolean
     */
    public static boolean isAdminWarningDaysLocking(int i) throws SDAPreferencesException {

        checkAdmin();

        // True when a user value i would be overridden by the admin value. Example: admin 30 with
        // i = 14 gives true, and i = 30 gives false.
        return ((ap.getSubscriptionWarningDays()) > i);

    } // end method isAdminWarningDaysLocking


    /**************************************************************************
     * @param license String
     *************************************************************************/
    public static void setSingleMigrationLicense(String license) throws SDAPreferencesException {
        checkAdmin();
        // Changes the admin set in memory only, and saveAdmin writes it to disk. The admin file
        // must already be loaded by an earlier admin getter.
        ap.setSingleMigrationLicense(license);
    } // end method setSingleMigrationLicense


    /**************************************************************************
     * @return String
     *************************************************************************/
    public static String getSingleMigrationLicense() throws SDAPreferencesException {
        checkAdmin();
        // Returns "" when no license number is stored.
        return ap.getSingleMigrationLicense();
    } // end method getSingleMigrationLicense


    /**
     * @return boolean
     * @throws SDAPreferencesException
     */
    public static boolean getActivateConfigItem() throws SDAPreferencesException {
        checkAdmin();
        return ap.getActivateConfigItem();
    } // end method getActivateConfigItem


    /**
     * @return int
     * @throws SDAPreferencesException
     */
    public static int getActivationTimeLimit() throws SDAPreferencesException {
        checkAdmin();
        return ap.getActivationTimeLimit();
    } // end method getActivationTimeLimit

    /**
      * Returns if the user preferences are dirty.
      * 
      * @return boolean True if modified
      */
    public static boolean isDirty() {
        // Reflects the user prefs only and is false before initialization. Changes made through
        // setSingleMigrationLicense are not counted.
        boolean result = false;

        if (up != null) {
            result = up.isDirty();
        }

        return result;
    } // end method isDirty


    /**************************************************************************
     * Saves the user preferences.
     *
     * @throws SDAPreferencesException
     *************************************************************************/
    public static void save() throws SDAPreferencesException {

        checkUser();

        // Writes only the user prefs. Admin changes need saveAdmin.
        up.save();
    } // end save method


    /**************************************************************************
     * Saves the admin preferences.
     *
     * @throws SDAPreferencesException
     *************************************************************************/
    public static void saveAdmin() throws SDAPreferencesException {

        checkAdmin();

        ap.save();
    } // end method saveAdmin

    /**************************************************************************
     * Fails if the admin preferences are not initialized.
     *
     * @throws SDAPreferencesException
     *************************************************************************/
    private static void checkAdmin() throws SDAPreferencesException {
        if (ap == null) {
            LOG.severe("Error loading admin preferences");
            // c01 is also the code for load and parse failures, so the code alone does not tell an
            // uninitialized state from a bad file.
            throw new SDAPreferencesException("c01");
        }
    } // end method checkAdmin

    /**************************************************************************
     * Fails if the user preferences are not initialized.
     *
     * @throws SDAPreferencesException
     *************************************************************************/
    private static void checkUser() throws SDAPreferencesException {
        if (up == null) {
            LOG.severe("Error loading user preferences");
            throw new SDAPreferencesException("c01");
        }
    } // end method checkUser

    /**************************************************************************
     * Get Log Directory
     * @param defLogDirectory Default Log Directory
     * @return
     * @throws SDAPreferencesException
     *************************************************************************/
    public static String getLogDirectory(String defLogDirectory) throws SDAPreferencesException {
        // Returns defLogDirectory when the admin key is missing or empty.
        return ap.getLogDirectory(defLogDirectory);
    } // end method getLogDirectory

    /**
     * Determines if user can reserve licenses
     * @return true if can reserve licenses, false otherwise
     * @throws SDAPreferencesException
     */
    public static boolean isAllowBorrowLicense() throws SDAPreferencesException {
        checkAdmin();
        checkUser();
        // Only the admin setting decides, though the user prefs must also be initialized.
        boolean admin = ap.isAllowBorrowLicense();
                
        return admin;
    }
    
    /**
     * Retrieve user defined days to borrow licenses
     * @return number of days
     * @throws SDAPreferencesException
     */
    public static int getLicenseBorrowingDays() throws SDAPreferencesException {
        checkAdmin();
        checkUser();
        // Larger of the admin days (default 14) and the user days. The user can raise the limit
        // but not lower it below the admin value.
        return Math.max(ap.getLicenseBorrowingDays(), up.getLicenseBorrowingDays());
    }
}
