package com.ti.eps.sda;

import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.exception.SDALoaderException;
import com.ti.eps.sda.prefs.SDAPrefRules;

import java.util.logging.Logger;

/**
 * Loads the license manager of the vendor named in the admin preferences.
 */
public final class SDALoader {

    private static final Logger LOG = Logger.getLogger(SDALoader.class.getName());

    private SDALoader() {
    }

    /**
     * Creates and initializes a license manager.
     * @param feature the feature to license
     * @param version the feature version
     * @param listener notified when the license stops being valid; may be null
     * @param client the application asking; may be null
     * @return the initialized license manager
     * @throws SDAException if the preferences, the vendor or its initialization fail
     */
    public static SDALicenseMgr loadLicenseMgr(String feature, String version,
            SDAValidationListener listener, SDAClientIdentifier client) throws SDAException {
        return loadLicenseMgr(feature, version, listener, client, null, false);
    }

    /**
     * Creates and initializes a license manager with a client library and the fallback choice.
     * @param libPath the licensing client library, or null for the configured one
     * @param fallback whether the mapped feature name of an older license may be used
     * @return the initialized license manager
     * @throws SDAException if the preferences, the vendor or its initialization fail
     */
    public static SDALicenseMgr loadLicenseMgr(String feature, String version,
            SDAValidationListener listener, SDAClientIdentifier client, String libPath,
            boolean fallback) throws SDAException {
        SDAPrefRules.initialize();
        String vendor = SDAPrefRules.getLicenseVendor();
        LOG.fine("Load license vendor " + vendor);

        SDAFactory factory;
        try {
            factory = (SDAFactory) Class.forName(vendor).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            LOG.severe("Cannot create license vendor " + vendor + ": " + e);
            throw new SDALoaderException("c04", e);
        }

        SDALicenseMgr lm = factory.createLicenseMgr(feature, version, listener, client, libPath, fallback);
        lm.initialize();
        return lm;
    }
}
