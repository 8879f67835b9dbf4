package com.telbevo.rms;

import com.telbevo.rms.exception.LicenseEnforcementException;
import com.telbevo.rms.structs.Challenge;
import com.telbevo.rms.structs.CommuterInfo;
import com.telbevo.rms.structs.FeatureInfo;
import com.telbevo.rms.structs.Handle32;
import com.telbevo.rms.structs.Int32Buffer;
import com.telbevo.rms.structs.MachineId;
import com.telbevo.rms.structs.NativeStringBuffer;
import com.telbevo.rms.structs.ServerInfo;
import com.telbevo.rms.structs.VLSLicenseInfo;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the LSAPI licensing client and the licence servers it talks to. It keeps the
 * settings it is handed (client properties, licence file, contact server, time-out), answers
 * the set-up and bookkeeping calls, and refuses every licence: it grants no handle, finds no
 * licence on the standalone server or on a named server, finds no server by broadcast, and
 * gives no licence, trial, commuter or server information. Refusals come back as status
 * codes, not as exceptions.
 */
public class LSAPIHelper {

    private static final Logger LOG = Logger.getLogger(LSAPIHelper.class.getName());

    /** Property naming the native client library. */
    private static final String LIBRARY_NAME_KEY = "rms.client.library.name";

    /** Contact server name of the standalone (local) server. */
    private static final String STANDALONE = "no-net";

    /** Status: the call succeeded. */
    private static final int SUCCESS = 0;

    /** Status: no licence server was found or reached. */
    private static final int NO_SERVER = 5;

    /** Status: there is no licence for the feature. */
    private static final int NO_LICENSE = 18;

    /** Status: the call is not supported. */
    private static final int NOT_SUPPORTED = 19;

    /** Status: there are no more machine fingerprints. */
    private static final int NO_MORE_FINGERPRINTS = 211;

    private Properties properties = new Properties();

    private String licenseFile;

    private String contactServer;

    private int timeout;

    /**
     * Creates a client with no settings.
     */
    public LSAPIHelper() {
    }

    /**
     * Keeps the client properties.
     *
     * @param props the client properties
     * @throws LicenseEnforcementException never
     */
    public synchronized void init(Properties props) throws LicenseEnforcementException {
        properties = props;
        LOG.fine("Client library: " + props.getProperty(LIBRARY_NAME_KEY));
    }

    /**
     * Keeps the licence file.
     *
     * @return 0
     * @throws LicenseEnforcementException never
     */
    public synchronized int VLSsetFileName(int type, String file, String unused1, String unused2)
            throws LicenseEnforcementException {
        licenseFile = file;
        LOG.fine("Licence file: " + file);
        return SUCCESS;
    }

    /**
     * Switches the client's own error handler; nothing to do here.
     *
     * @return 0
     * @throws LicenseEnforcementException never
     */
    public int VLSerrorHandle(int flag) throws LicenseEnforcementException {
        return SUCCESS;
    }

    /**
     * Starts the client.
     *
     * @return 0
     * @throws LicenseEnforcementException never
     */
    public int VLS_INITIALIZE() throws LicenseEnforcementException {
        LOG.fine("Licensing client initialized");
        return SUCCESS;
    }

    /**
     * Turns off local renewal; nothing to do here.
     *
     * @return 0
     * @throws LicenseEnforcementException never
     */
    public int VLSdisableLocalRenewal() throws LicenseEnforcementException {
        return SUCCESS;
    }

    /**
     * Keeps the server time-out.
     *
     * @return 0
     * @throws LicenseEnforcementException never
     */
    public synchronized int VLSsetTimeoutInterval(int seconds) throws LicenseEnforcementException {
        timeout = seconds;
        LOG.fine("Server time-out: " + seconds);
        return SUCCESS;
    }

    /**
     * Keeps the server to contact.
     *
     * @param server the server name, "no-net" for the standalone server, null for a broadcast
     *        search
     * @return 0
     * @throws LicenseEnforcementException never
     */
    public synchronized int VLSsetContactServer(String server) throws LicenseEnforcementException {
        contactServer = server;
        LOG.fine("Contact server: " + server);
        return SUCCESS;
    }

    /**
     * Writes the server set by {@link #VLSsetContactServer(String)} into the buffer ("" after a
     * broadcast).
     *
     * @return 0
     * @throws LicenseEnforcementException never
     */
    public synchronized int VLSgetContactServer(NativeStringBuffer name, int size)
            throws LicenseEnforcementException {
        name.buffer.set(contactServer == null ? "" : contactServer);
        return SUCCESS;
    }

    /**
     * Asks the contact server for a licence: refused, the handle stays unset.
     *
     * @return 18 (no licence for the feature) from the standalone or a named server, 5 (no
     *         server found) for a broadcast search
     * @throws LicenseEnforcementException never
     */
    public int VLS_REQUEST(String feature, String version, Handle32 handle)
            throws LicenseEnforcementException {
        return refuseLicense(feature, version);
    }

    /**
     * Checks out a borrowed (commuter) licence for some days from the contact server and
     * installs it locally: refused.
     *
     * @return 18 (no licence for the feature) from the standalone or a named server, 5 (no
     *         server found) for a broadcast search
     * @throws LicenseEnforcementException never
     */
    public int VLSgetAndInstallCommuterCode(String feature, String version, int days)
            throws LicenseEnforcementException {
        return refuseLicense(feature, version);
    }

    /**
     * Turns off the automatic renewal of a handle; nothing to do here.
     *
     * @return 0
     * @throws LicenseEnforcementException never
     */
    public int VLSdisableAutoTimer(Handle32 handle, int flag) throws LicenseEnforcementException {
        return SUCCESS;
    }

    /**
     * Refused: there is no licence to describe.
     *
     * @return 18
     * @throws LicenseEnforcementException never
     */
    public int VLSgetFeatureInfo(String feature, String version, int index, String server,
            FeatureInfo info) throws LicenseEnforcementException {
        return NO_LICENSE;
    }

    /**
     * Refused: there is no borrowed licence.
     *
     * @return 18
     * @throws LicenseEnforcementException never
     */
    public int VLSgetCommuterInfo(String feature, String version, int index, CommuterInfo info)
            throws LicenseEnforcementException {
        return NO_LICENSE;
    }

    /**
     * Refused: there is no licence to describe.
     *
     * @return 18
     * @throws LicenseEnforcementException never
     */
    public int VLSgetLicenseInfoExt(String feature, String version, String server, int flag,
            NativeStringBuffer hash, int hashSize, int index, VLSLicenseInfo info)
            throws LicenseEnforcementException {
        return NO_LICENSE;
    }

    /**
     * Refused: there is no trial licence.
     *
     * @return 18
     * @throws LicenseEnforcementException never
     */
    public int VLSgetTrialPeriodLeft(String feature, String version, Int32Buffer seconds,
            String unused) throws LicenseEnforcementException {
        return NO_LICENSE;
    }

    /**
     * Refused: no handle was granted, so there is none to release.
     *
     * @return 18
     * @throws LicenseEnforcementException never
     */
    public int VLS_RELEASE(Handle32 handle) throws LicenseEnforcementException {
        return NO_LICENSE;
    }

    /**
     * Refused: no handle was granted, so there is none to renew.
     *
     * @return 18
     * @throws LicenseEnforcementException never
     */
    public int VLS_UPDATE(Handle32 handle) throws LicenseEnforcementException {
        return NO_LICENSE;
    }

    /**
     * Nothing was renewed.
     *
     * @return 18, not a renewal status
     * @throws LicenseEnforcementException never
     */
    public int VLSgetRenewalStatus() throws LicenseEnforcementException {
        return NO_LICENSE;
    }

    /**
     * No handle was granted, so none is valid.
     *
     * @return 18, not the status of a valid handle
     * @throws LicenseEnforcementException never
     */
    public int VLSgetHandleStatus(Handle32 handle) throws LicenseEnforcementException {
        return NO_LICENSE;
    }

    /**
     * Refused: no licence server is reachable.
     *
     * @return 5
     * @throws LicenseEnforcementException never
     */
    public int VLSgetServInfo(String server, ServerInfo info, Object unused1, Object unused2)
            throws LicenseEnforcementException {
        LOG.fine("Licence server not reachable: " + server);
        return NO_SERVER;
    }

    /**
     * Refused: there is no borrowed licence to return.
     *
     * @return 18
     * @throws LicenseEnforcementException never
     */
    public int VLSuninstallAndReturnCommuterCode(String feature, String version, String reason)
            throws LicenseEnforcementException {
        return NO_LICENSE;
    }

    /**
     * Refused: no licence is added.
     *
     * @return 18
     * @throws LicenseEnforcementException never
     */
    public int VLSaddFeatureToFile(String featureLine, String unused1, String unused2,
            Challenge challenge) throws LicenseEnforcementException {
        LOG.info("Licence not added to " + licenseFile);
        return NO_LICENSE;
    }

    /**
     * Stops the client.
     *
     * @return 0
     * @throws LicenseEnforcementException never
     */
    public int VLS_CLEANUP() throws LicenseEnforcementException {
        LOG.fine("Licensing client cleaned up");
        return SUCCESS;
    }

    /**
     * Prepares a machine fingerprint structure; nothing to do here.
     *
     * @return 0
     * @throws LicenseEnforcementException never
     */
    public int VLSinitMachineID(MachineId machineId) throws LicenseEnforcementException {
        return SUCCESS;
    }

    /**
     * Reads no machine fingerprint.
     *
     * @return 211 (no more fingerprints)
     * @throws LicenseEnforcementException never
     */
    public int VLSgetNumberedMachineID(int selector, MachineId machineId, Int32Buffer found,
            int kind, int index, int flag) throws LicenseEnforcementException {
        return NO_MORE_FINGERPRINTS;
    }

    /**
     * Makes no locking code.
     *
     * @return 19 (not supported)
     * @throws LicenseEnforcementException never
     */
    public int VLSmachineIDToLockCodeEx(MachineId machineId, int selector,
            NativeStringBuffer lockCode, int size, int flag) throws LicenseEnforcementException {
        return NOT_SUPPORTED;
    }

    /**
     * Answers a licence request as the contact server would when it holds no licence: the
     * standalone server and a named server hold none for the feature, a broadcast search finds
     * no server.
     */
    private synchronized int refuseLicense(String feature, String version) {
        if (contactServer == null) {
            LOG.info("No licence server found by broadcast for " + feature + " " + version);
            return NO_SERVER;
        }
        if (STANDALONE.equals(contactServer)) {
            LOG.info("No local licence for " + feature + " " + version + " in " + licenseFile);
        } else {
            LOG.info("Licence server " + contactServer + " (time-out " + timeout
                    + ") holds no licence for " + feature + " " + version);
        }
        return NO_LICENSE;
    }
}
