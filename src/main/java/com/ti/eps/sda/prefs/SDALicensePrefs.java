package com.ti.eps.sda.prefs;

import com.ti.eps.sda.exception.SDAPreferencesException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Abstract class that loads the license preferences.
 */
public abstract class SDALicensePrefs {

    /** The property file for admin details */
    protected static final String ADMIN_NAME = "admin-license-prefs.properties";
    /** The property file for user details */
    protected static final String USER_NAME = "user-license-prefs.properties";

    /** Integer: Repeated variable for buffer size. */
    private static final int BUF_SIZE = 200;

    /** Logger */
    private static final Logger LOG = Logger.getLogger(SDALicensePrefs.class.getName());
    /** The common true String */
    private static final String TRUE = "true";
    /** The path where the file is stored */
    protected String filepath = null;
    /** A Properties object from the property file */
    protected Properties properties = null;

    /**
     * Constructor for the preference.
     *
     * @param path String: The path of the preferences file
     */
    protected SDALicensePrefs(String path) throws SDAPreferencesException {

        // Rejects a null or empty path with an unchecked IllegalArgumentException, not
        // SDAPreferencesException.
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException();
        }
        
        // Only records the path. The file is read lazily by the first getter.
        this.filepath = path;

        //NOTE: Should not load preferences here. Doing so will make testing the
        // admin preferences harder
    }
    
     /**
     * Constructor for the preference.
     *
     * @param path String: The directory name
     * @param file  String: The name of the properties file
     */
    protected SDALicensePrefs(String path, String file) throws SDAPreferencesException {

        // Joins directory and file name: "/opt/app" and "admin-license-prefs.properties" give
        // "/opt/app/admin-license-prefs.properties". A path already ending in a separator yields a
        // doubled one.
        if (path == null || path.length() == 0 || file == null || file.length() == 0) {
            throw new IllegalArgumentException();
        }

        // BUF_SIZE is only the starting capacity, so longer paths still fit.
        StringBuffer sb = new StringBuffer(BUF_SIZE);
        sb.append(path);
        sb.append(File.separatorChar);
        sb.append(file);

        this.filepath = sb.toString();
    }
    
    /**
     * Loads the preferences from the preferences file.
     */
    protected void loadPreferences() throws SDAPreferencesException {
      // Overridable hook. Subclasses can change how the set is loaded, while the getters still
      // load lazily through it.
      loadPreferencesDefault();
    }

    /**
     * Redefine method for obtaining the boolean value of a property.
     *
     * @param key String: The identification key
     * @return boolean: Returns the boolean value of the property
     * @exception SDAPreferencesException: Error while reading the file
     */
    protected final boolean getBoolean(String key) throws SDAPreferencesException {
        return getBoolean(key, false);
    }

    /**
     * Redefine method for obtaining the boolean value of a property.
     *
     * @param key String: The identification key
     * @param def The default boolean value of the property
     * @return boolean: Returns the boolean value of the property
     * @exception SDAPreferencesException: Error while reading the file
     */
    protected final boolean getBoolean(String key, boolean def) throws SDAPreferencesException {
        // initialize properties
        if (this.properties == null) {
            // A missing file throws before properties is assigned. It then stays null, so every
            // later getter retries the load and fails again.
            loadPreferences();
        }

        // default value
        boolean result = def;

        // loads the key's value
        String value = this.properties.getProperty(key);

        // Only "true" in any case gives true. A present but empty value, or "yes", gives false
        // rather than def. This differs from getInt and getString, where an empty value means the
        // default.
        if (value == null) {
            result = def;
        } else if (value.equalsIgnoreCase(TRUE)) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Redefine method for obtaining the integer value of a property.
     *
     * @param key String: The identification key
     * @return The integer value of the property
     * @exception SDAPreferencesException: Error while reading the file
     */
    protected final int getInt(String key) throws SDAPreferencesException {
        return getInt(key, 0);
    }

    /**
     * Redefine method for obtaining the integer value of a property.
     *
     * @param key String: The identification key
     * @param def The default integer value of the property
     * @return The integer value of the property
     * @exception SDAPreferencesException: Error while reading the file
     */
    protected final int getInt(String key, int def) throws SDAPreferencesException {
        // initialize properties
        if (this.properties == null) {
            loadPreferences();
        }

        // default value
        int result = def;

        // loads the key's value
        String value = this.properties.getProperty(key);

        // Make sure value is not null or empty string
        if (value != null && value.length() > 0) {
            try {
                // Trailing spaces, a decimal point or a value beyond the int range (over
                // 2147483647) fail here with c01 rather than falling back to def.
                result = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                LOG.severe("Cannot read property: " + key);
                throw new SDAPreferencesException("c01", nfe);
            }
        }

        // return
        return result;
    }

    /**
     * Redefine method for obtaining the string value of a property.
     *
     * @param key String: The identification key
     * @return The string value of the property
     * @exception SDAPreferencesException: Error while reading the file
     */
    protected final String getString(String key) throws SDAPreferencesException {
        return getString(key, "");
    }

    /**
     * Redefine method for obtaining the string value of a property.
     *
     * @param key String: The identification key
     * @param def The default String value of the property
     * @return The string value of the property
     * @exception SDAPreferencesException: Error while reading the file
     */
    protected final String getString(String key, String def) throws SDAPreferencesException {
        // initialize properties
        if (this.properties == null) {
            loadPreferences();
        }

        // default value
        String result = def;

        // loads the key's value
        if (this.properties != null) {
            String value = this.properties.getProperty(key);

            // load key's value if available
            if (value != null && value.length() > 0) {
                // An empty value counts as missing, so def is returned.
                result = value;
            }
        }

        // return
        return result;
    }

    /**************************************************************************
     * Loads preferences from the preferences file.
     * @exception SDAPreferencesException: Error while reading the file
     *************************************************************************/
    private void loadPreferencesDefault() throws SDAPreferencesException {
        BufferedInputStream bis = null;
        FileInputStream fis = null;

        try {
            LOG.fine("Preferences file path: " + this.filepath);
            fis = new FileInputStream(this.filepath);
            bis = new BufferedInputStream(fis);
            // Assigned before load. If reading fails part way, the partly filled set stays in
            // place and later getters use it without reloading.
            this.properties = new Properties();
            this.properties.load(bis);
        } catch (FileNotFoundException fnfe) {
            LOG.severe("Cannot find preference file: " + this.filepath);
            throw new SDAPreferencesException("c01", fnfe);
        } catch (IOException ioe) {
            LOG.severe("Cannot read preference file: " + this.filepath);
            throw new SDAPreferencesException("c01", ioe);
        } catch (Exception e) {
            LOG.severe("Error while parsing/loading: " + this.filepath);
            throw new SDAPreferencesException("c01", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    // nothing to do
                }
                fis = null;
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ex) {
                    // nothing to do
                }
                bis = null;
            }
        }
    }
}
