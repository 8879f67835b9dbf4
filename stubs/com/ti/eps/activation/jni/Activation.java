package com.ti.eps.activation.jni;

import com.ti.eps.sda.SDAUtil;
import java.util.logging.Logger;
import org.apache.soap.rpc.Call;

/**
 * Stand-in for the native library of the activation library. Its log goes through
 * java.util.logging; its licence check of the older licensing scheme answers "unpaid"; the
 * proxy of a SOAP call is set by {@link SDAUtil#setSOAPProxy(Call)}.
 */
public final class Activation {

    private static final Logger LOG = Logger.getLogger(Activation.class.getName());

    private static String logFile;

    private static int logLevel;

    private Activation() {
    }

    /**
     * Sets up the library's log.
     *
     * @param file the log file name
     * @param level the log level
     * @return 0
     */
    public static synchronized int initJNILogging(String file, int level) {
        logFile = file;
        logLevel = level;
        LOG.fine("Native log " + logFile + " at level " + logLevel);
        return 0;
    }

    /**
     * The licence check of the older licensing scheme.
     *
     * @param productId the product
     * @return false: not a paid version
     */
    public static boolean isPaidVersionForMigration(int productId) {
        LOG.info("No paid licence of the older scheme for product " + productId);
        return false;
    }

    /**
     * Sets the proxy of a SOAP call.
     *
     * @param call the call
     */
    public static void useProxy(Call call) {
        SDAUtil.setSOAPProxy(call);
    }
}
