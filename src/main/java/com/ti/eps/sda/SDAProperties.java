package com.ti.eps.sda;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Settings of the license manager, read from sda.properties in this package. File paths are
 * relative to the shared data folder.
 */
public final class SDAProperties {

    private static final Logger LOG = Logger.getLogger(SDAProperties.class.getName());

    /**
     * The settings resource.
     */
    private static final String RESOURCE = "sda.properties";

    private static final Properties PROPS = new Properties();

    static {
        try (InputStream is = SDAProperties.class.getResourceAsStream(RESOURCE)) {
            PROPS.load(is);
        } catch (IOException e) {
            LOG.severe("Cannot read " + RESOURCE + ": " + e);
        }
    }

    private SDAProperties() {
    }

    public static String getAdminPrefsFile() {
        return PROPS.getProperty("admin.prefs.file");
    }

    public static String getUserPrefsFile() {
        return PROPS.getProperty("user.prefs.file");
    }

    public static String getInstallPropsFile() {
        return PROPS.getProperty("installer.props.file");
    }

    public static String getDeviceIdFile() {
        return PROPS.getProperty("device.id.file");
    }

    public static String getLicenseFile() {
        return PROPS.getProperty("license.file");
    }

    public static String getDeploymentPropsFile() {
        return PROPS.getProperty("deployment.props.file");
    }

    /**
     * @return a MessageFormat pattern, {0} standing for the distributor id
     */
    public static String getPurchaseLink() {
        return PROPS.getProperty("purchase.link");
    }

    /**
     * @return milliseconds a concurrent license lives without a successful revalidation
     */
    public static long getHeartbeatLife() {
        return Long.parseLong(PROPS.getProperty("heartbeat.life"));
    }

    /**
     * @return milliseconds between two revalidations
     */
    public static int getHeartbeatPeriod() {
        return Integer.parseInt(PROPS.getProperty("heartbeat.period"));
    }

    /**
     * @return revalidations in a row that may fail to reach the server
     */
    public static int getHeartbeatAllowedFailures() {
        return Integer.parseInt(PROPS.getProperty("heartbeat.allowed.failures"));
    }

    /**
     * @return seconds to wait for a license server
     */
    public static int getServerTimeout() {
        return Integer.parseInt(PROPS.getProperty("server.timeout"));
    }

    /**
     * @return classpath resource of the vendor 1 configuration
     */
    public static String getVendor1ConfigPath() {
        return PROPS.getProperty("vendor1.config");
    }

    /**
     * @return the longest server name vendor 1 accepts
     */
    public static int getVendor1ServerNameLimit() {
        return Integer.parseInt(PROPS.getProperty("vendor1.server.name.limit"));
    }
}
