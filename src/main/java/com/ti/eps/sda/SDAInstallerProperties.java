package com.ti.eps.sda;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides access to the values specified in the installer
 * properties file. This is an internal class.
 * 
 */
public final class SDAInstallerProperties {

    /**
     * The class/package logger.
     */
    private static final Logger LOG =
        Logger.getLogger(SDAInstallerProperties.class.getName());

    /** 
     * This is  default value for Distributorid 
     * (zero will be considered as invalid).
     */
    private static final String DEF_FILE_NAME = "0-";

    /**
     * The property key holding the installer file name.
     */
    private static final String KEY_FILE_NAME = "installer.file";

    /**
     * The property key telling whether the installation is a classroom laptop.
     */
    private static final String KEY_LAPTOP = "laptop.enabled";


    /**
     * The pre-loaded properties.
     */
    private static Properties properties = null;

    /**
     * The delimiter following the distributor id.
     */
    private static final char DELIM_ID = '-';
	
	
    /**
     * The pattern used to find the distributor id.
     */

    private static final String PATTERN = "(\\d+)-TI";

    /**
     * The value that indicates true.
     */
    private static final String TRUE = "true";
				
    /**
     * Private constructor to enforce static access only.
     */
    private SDAInstallerProperties() {
        // nop
    }

    /**
     * Gets the distributor id from the installer file name.
     * 
     * @return the distributor id from installer properties, or "0"
     */
    public static String getDistributorId() {
        // "0" is returned when the name has no digits followed by "-TI", or when reading fails.
        // The default "0-" has no such match, so an unset key also gives "0".
        String id =  "0";
        try {
            String sn=null;
            // The name is URL-decoded before matching, so "%2D" counts as '-'.
            String s = URLDecoder.decode(getString(KEY_FILE_NAME, DEF_FILE_NAME), "UTF-8");
            Pattern p = Pattern.compile(PATTERN);
            Matcher m = p.matcher(s);
            // find() takes the first match. For example, "setup-1234-TI.exe" matches "1234-TI".
            if(m.find())
            {
                sn = m.group();
                // The match is "digits-TI", so cutting at the first '-' leaves only the digits,
                // e.g. "1234".
                sn=sn.substring(0,sn.indexOf(DELIM_ID));
                id = sn;
            }
        }catch(UnsupportedEncodingException ue) {
            LOG.finest("Error while decoding distributorId");
        }
        catch(Exception e) {
            LOG.finest("Error occurred while retrieving Distributor Id:"+ e.getMessage());
        }
        return id;
    }

    /**
     * Whether the installation is a classroom laptop.
     *
     * @return the laptop setting, false when unset
     */
    static boolean isLaptopEnabled() {
        return getBoolean(KEY_LAPTOP, false);
    }

    /**
     * Gets a boolean value for the specified key.
     * @param key
     *            the property key
     * @param def
     *            the default to use if undefined
     * @return the boolean value for the specified key
     */
    private static boolean getBoolean(String key, boolean def) {
        // Properties are loaded on first use. If the file was not found, properties stays null and
        // every call tries to load again.
        if (properties == null) {
            loadProperties();
        }
        boolean result = def;
        if (properties != null) {
            String value = properties.getProperty(key);
            if (value != null) {
                // Any value other than "true" (case ignored) returns def. So when def is true, the
                // key cannot turn the value off.
                if (value.equalsIgnoreCase(TRUE)) {
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * Gets an integer for the specified key.
     * @param key
     *            the property key
     * @param def
     *            the default to use if undefined
     * @return the integer for the specified key
     */
    private static int getInt(String key, int def) {
        if (properties == null) {
            loadProperties();
        }
        int result = def;
        if (properties != null) {
            String value = properties.getProperty(key);
            if (value != null && value.length() > 0) {
                try {
                    // A value that is not a whole number, such as "12x", is logged and def is
                    // returned.
                    result = Integer.parseInt(value);
                } catch (NumberFormatException nfe) {
                    LOG.severe("Cannot read property: " + key);
                }
            }
        }
        return result;
    }

    /**
     * Gets a String for the specified key.
     * @param key
     *            the property key
     * @param def
     *            the default to use if undefined
     * @return the String for the specified key
     */
    private static String getString(String key, String def) {
        if (properties == null) {
            loadProperties();
        }
        String result = def;
        if (properties != null) {
            String value = properties.getProperty(key);
            // An empty value is treated as unset and gives def.
            if (value != null && value.length() > 0) {
                result = value;
            }
        }
        return result;
    }

    /**
     * Loads the properties into the static reference.
     */
    private static void loadProperties() {
        BufferedInputStream bis = null;
        FileInputStream fis = null;
        String path = SDAUtil.getInstallPropsFile();
        try {
            LOG.fine("Preferences file path: " + path);
            fis = new FileInputStream(path);
            bis = new BufferedInputStream(fis);
            // properties is assigned before loading. A failure during load therefore leaves a
            // non-null, possibly partial set, which later calls use without retrying.
            properties = new Properties();
            properties.load(bis);
        } catch (FileNotFoundException fnfe) {
            LOG.severe("Cannot find installer.properties file: " + path);
            return;
        } catch (IOException ioe) {
            LOG.severe("Cannot read installer.properties file: " + path);
            return;
        } catch (Exception ae) {
            LOG.finest("Error while parsing/loading installer properties...");
            return;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                    // ignore
                }
                fis = null;
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ioe) {
                    // ignore
                }
                bis = null;
            }
        }
    }
}
