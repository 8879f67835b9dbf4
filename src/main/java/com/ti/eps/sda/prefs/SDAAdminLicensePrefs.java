package com.ti.eps.sda.prefs;

import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.exception.SDAPreferencesException;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.logging.Logger;

/**
 * Util class for loading the admin preferences.
 * <br>
 * This class is reponsible for the following;
 * <ol>
 *    <li>the file name is admin-license-prefs.properties when a directory is given</li>
 *    <li>to override default values if defined</li>
 * </ol>
 */
public final class SDAAdminLicensePrefs extends SDALicensePrefs {

    /** The logger */
    private static final Logger LOG = Logger.getLogger(SDAAdminLicensePrefs.class.getName());


    // static constants
    /** Default String for activation log file location **/
    private static final String DEF_ACTIVATION_LOG_LOC = "";
    /** Default Boolean for allowing auto upgrade **/
    private static final boolean DEF_ALLOW_AUTO_UPGRADE = true;
    /** Default Boolean for allowing server config upgrade **/
    private static final boolean DEF_ALLOW_SERVER_CONFIG = true;
    /** Default Boolean for allowing subscription warning **/
    private static final boolean DEF_ALLOW_SUB_WARNING = true;
    /** Default String for server name 1 **/
    private static final String DEF_LICENSE_SERVER_NAME1 = "";
    /** Default String for server name 2 **/
    private static final String DEF_LICENSE_SERVER_NAME2 = "";
    /** Default String for server name 3 **/
    private static final String DEF_LICENSE_SERVER_NAME3 = "";
    /** Default int for license vendor **/
    private static final int DEF_LICENSE_VENDOR = 0;
    /** Default int for subscription warning days **/
    private static final int DEF_SUB_WARNING_DAYS = 30;
    /** Default allow license borrow **/
    private static final String DEF_ALLOW_LICENSE_BORROW = "Yes";
    /** Default max days to borrow license **/
    private static final int DEF_LICENSE_BORROW_DAYS = 14;
    /** Default activate config item **/
    private static final boolean DEF_ACTIVATE_CONFIG_ITEM = true;
    /** Default activation time limit **/
    private static final int DEF_ACTIVATION_TIME_LIMIT = 600;
    /** Default migration license **/
    private static final String DEF_MIGRATION_LICENSE = "";

    // Borrow License values
    static final String ALLOW_LICENSE_BORROW_YES = "Yes";

    // keys
    /** activation log file location key **/
    private static final String KEY_ACTIVATION_LOG_LOC = "activation.log.location";
    /** allow auto upgrade key **/
    private static final String KEY_ALLOW_AUTO_UPGRADE = "allow.auto.upgrade";
    /** allow server config key **/
    private static final String KEY_ALLOW_SERVER_CONFIG = "allow.server.config";
    /** allow subscription warning key **/
    private static final String KEY_ALLOW_SUB_WARNING = "allow.subscription.warning";
    /** license server 1 key **/
    private static final String KEY_LICENSE_SERVER_NAME1 = "license.server.1";
    /** license server 2 key **/
    private static final String KEY_LICENSE_SERVER_NAME2 = "license.server.2";
    /** license server 3 key **/
    private static final String KEY_LICENSE_SERVER_NAME3 = "license.server.3";
    /** license vendor key **/
    private static final String KEY_LICENSE_VENDOR = "license.vendor";
    /** subscription warn days key **/
    private static final String KEY_SUB_WARNING_DAYS = "subscription.warning.days";
    /** log directory location key **/
    private static final String KEY_LOG_DIRECTORY = "log.directory";
    /** allow license borrow key **/
    private static final String KEY_ALLOW_LICENSE_BORROW = "allow.license.borrow";
    /** license borrow days key **/
    private static final String KEY_LICENSE_BORROW_DAYS = "max.days.borrow.license";
    /** activate config item key **/
    private static final String KEY_ACTIVATE_CONFIG_ITEM = "activate.config.item";
    /** activate time limit key */
    private static final String KEY_ACTIVATION_TIME_LIMIT = "activation.time.limit";
    /** migration license key **/
    private static final String KEY_MIGRATION_LICENSE = "license.number";

    // property comments
    /** Admin License Properties file comment **/
    private static final String FILE_COMMENT = " Admin License Properties";


    /** Vendor factory class names, indexed by the license vendor property */
    private String vendors[] = {"com.ti.eps.sda.vendor1.SDAVendor1FactoryImpl"};
    /**
     * Upper bound for the vendor index in getLicenseVendor. It must equal the length of vendors.
     */
    private int VENDOR_COUNT = 1;


    //---------------------------------------------------------------------------
    // class constructors
    //---------------------------------------------------------------------------

    /**************************************************************************
     * Construtor that creates an instance using the standard admin
     * preferences file.
     *
     * @throws SDAPreferencesException
     *************************************************************************/
    protected SDAAdminLicensePrefs() throws SDAPreferencesException {
        // The path comes from SDAUtil. The file is not read until the first getter needs it.
        super(SDAUtil.getAdminPrefsFile());
        // DO NOT: preload the preferences
    }

    /**************************************************************************
     * Construtor that creates an instance and initializes it. This
     * constructor is only useful when loading admin properties from a non-
     * standard directory location.
     *
     * @param path String
     * @throws SDAPreferencesException
     *************************************************************************/
    SDAAdminLicensePrefs(String path) throws SDAPreferencesException {
        // Here path is a directory, joined with admin-license-prefs.properties.
        super(path, SDALicensePrefs.ADMIN_NAME);
        // DO NOT: preload the preferences
    }

    /**
     * The stored value is URL-encoded and decoded as UTF-8, so "%2F" becomes "/" and "+" becomes a
     * space. A malformed escape such as "%G1" makes URLDecoder throw IllegalArgumentException. The
     * general catch wraps that as c01, as it does any error from getString.
     */
    String getActivationLogLocation() throws SDAPreferencesException{

        String s = null;

        try {
            s = URLDecoder.decode(getString(KEY_ACTIVATION_LOG_LOC,DEF_ACTIVATION_LOG_LOC), "UTF-8");
        } catch (UnsupportedEncodingException ue) {
            LOG.finest("Error while decoding Activation Log Location");
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new SDAPreferencesException("c01", ue);
        } catch (Exception e) {
            LOG.finest("Error occurred while retrieving Activation Log Location:" + e.getMessage());
            throw new SDAPreferencesException("c01", e);
        }

        return s;
    }

    boolean isAllowAutoUpgrade() throws SDAPreferencesException {
        return getBoolean(KEY_ALLOW_AUTO_UPGRADE,DEF_ALLOW_AUTO_UPGRADE);
    }

    boolean isAllowServerConfig() throws SDAPreferencesException {
        return getBoolean(KEY_ALLOW_SERVER_CONFIG,DEF_ALLOW_SERVER_CONFIG);
    }

    boolean isAllowSubscriptionWarning() throws SDAPreferencesException {
        return getBoolean(KEY_ALLOW_SUB_WARNING,DEF_ALLOW_SUB_WARNING);
    }
    
    boolean isAllowBorrowLicense() throws SDAPreferencesException {
        String s = getString(KEY_ALLOW_LICENSE_BORROW, DEF_ALLOW_LICENSE_BORROW);
        // Case-insensitive match on "Yes" only, so "true" or "Y" means false. A missing or empty
        // value falls back to "Yes", which allows borrowing by default.
        return (ALLOW_LICENSE_BORROW_YES.equalsIgnoreCase(s)) ? true : false;
    }

    /**
     * Each server getter returns "" when its key is missing or empty.
     */
    String getLicenseServer1() throws SDAPreferencesException {
        return getString(KEY_LICENSE_SERVER_NAME1,DEF_LICENSE_SERVER_NAME1);
    }

    String getLicenseServer2() throws SDAPreferencesException {
        return getString(KEY_LICENSE_SERVER_NAME2,DEF_LICENSE_SERVER_NAME2);
    }

    String getLicenseServer3() throws SDAPreferencesException {
        return getString(KEY_LICENSE_SERVER_NAME3,DEF_LICENSE_SERVER_NAME3);
    }

    String getLicenseVendor() throws SDAPreferencesException {
        // A missing value selects index 0. A non-numeric one fails in getInt with c01.
        int index = getInt(KEY_LICENSE_VENDOR,DEF_LICENSE_VENDOR);
        // Any index outside 0..VENDOR_COUNT-1 fails with c04 instead of an array error. Example: 0
        // returns the vendor1 factory class name, and 1 fails.
        if (index < 0 || VENDOR_COUNT <= index){
            throw new SDAPreferencesException("c04");
        }
        return vendors[index];
    }

    /**
     * No range check is made: a zero or negative value is returned as stored.
     */
    int getSubscriptionWarningDays() throws SDAPreferencesException {
        return getInt(KEY_SUB_WARNING_DAYS,DEF_SUB_WARNING_DAYS);
    }
    
    int getLicenseBorrowingDays() throws SDAPreferencesException {
        return getInt(KEY_LICENSE_BORROW_DAYS,DEF_LICENSE_BORROW_DAYS);
    }

    /**
     * The caller supplies the fallback used when the key is missing or empty.
     */
    String getLogDirectory(String defLogDirectory) throws SDAPreferencesException{
        return getString(KEY_LOG_DIRECTORY,defLogDirectory);
    }

    boolean getActivateConfigItem() throws SDAPreferencesException {
        return getBoolean(SDAAdminLicensePrefs.KEY_ACTIVATE_CONFIG_ITEM, DEF_ACTIVATE_CONFIG_ITEM);
    }

    int getActivationTimeLimit() throws SDAPreferencesException {
        return getInt(SDAAdminLicensePrefs.KEY_ACTIVATION_TIME_LIMIT, SDAAdminLicensePrefs.DEF_ACTIVATION_TIME_LIMIT);
    }

    void setSingleMigrationLicense(String license) {
        // Precondition: properties must already be loaded by an earlier getter, since this writes
        // straight into it without loading. A null license makes Properties throw
        // NullPointerException. The change stays in memory until save.
        this.properties.setProperty(KEY_MIGRATION_LICENSE,license);
    }

    String getSingleMigrationLicense() throws SDAPreferencesException {
        return getString(KEY_MIGRATION_LICENSE,DEF_MIGRATION_LICENSE);
    }

    /**
     * Writes the whole in-memory property set back to filepath, replacing the file. Precondition:
     * properties loaded by an earlier getter.
     */
    void save() throws SDAPreferencesException {

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(this.filepath);
            bos = new BufferedOutputStream(fos);
            this.properties.store(bos, FILE_COMMENT);
        } catch (ClassCastException cce) {
            LOG.severe("Error saving admin properties due to invalid property type");
            throw new SDAPreferencesException("c01", cce);
        } catch (FileNotFoundException fnfe) {
            LOG.severe("Error saving admin properties due to invalid output file");
            throw new SDAPreferencesException("c01", fnfe);
        } catch (IOException ioe) {
            LOG.severe("Error saving admin properties due to write failure");
            throw new SDAPreferencesException("c01", ioe);
        } catch (NullPointerException npe) {
            LOG.severe("Error saving admin properties due to invalid output stream");
            throw new SDAPreferencesException("c01", npe);
        } catch (SecurityException se) {
            LOG.severe("Error saving admin properties due to invalid access permission");
            throw new SDAPreferencesException("c01", se);
        } finally {
            // Close failures are swallowed so they never replace an exception already thrown by
            // the write.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    // nothing to do
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    // nothing to do
                }
            }
        }
    }
}
