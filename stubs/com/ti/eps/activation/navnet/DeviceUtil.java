package com.ti.eps.activation.navnet;

import com.ti.eps.sda.SDAUtil;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Logger;

/**
 * Stand-in for the handheld link of the activation library. The connected handheld is given
 * by the system properties "handheld.id" and "handheld.version"; without them, or before
 * {@link #init()}, no handheld is connected.
 */
public final class DeviceUtil {

    private static final Logger LOG = Logger.getLogger(DeviceUtil.class.getName());

    /** System property holding the id of the connected handheld. */
    private static final String ID_KEY = "handheld.id";

    /** System property holding the version of the connected handheld. */
    private static final String VERSION_KEY = "handheld.version";

    private static volatile boolean started;

    private DeviceUtil() {
    }

    /**
     * Starts the handheld link.
     */
    public static void init() {
        started = true;
        LOG.fine("Handheld link started");
    }

    /**
     * Stops the handheld link.
     */
    public static void shutdown() {
        started = false;
        LOG.fine("Handheld link stopped");
    }

    /**
     * @return the id of the connected handheld
     * @throws Exception when no handheld is connected
     */
    public static String getDeviceId() throws Exception {
        return connected(ID_KEY);
    }

    /**
     * @return the version of the connected handheld
     * @throws Exception when no handheld is connected
     */
    public static String getDeviceVersion() throws Exception {
        return connected(VERSION_KEY);
    }

    /**
     * Writes the id and the version of the connected handheld as two lines to the device-id
     * file.
     *
     * @throws Exception when no handheld is connected or the file can't be written
     */
    public static void saveDeviceId() throws Exception {
        String id = getDeviceId();
        String version = getDeviceVersion();
        try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(SDAUtil.getDeviceIdFile()),
                StandardCharsets.UTF_8)) {
            writer.write(id);
            writer.newLine();
            writer.write(version);
            writer.newLine();
        }
    }

    /**
     * Reads a value of the connected handheld.
     */
    private static String connected(String key) throws Exception {
        String value = System.getProperty(key);
        if (!started || value == null || value.isEmpty()) {
            throw new Exception("No handheld connected");
        }
        return value;
    }
}
