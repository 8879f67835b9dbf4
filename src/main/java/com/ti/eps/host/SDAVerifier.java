/*
 * Loads a fixed list of classes through an SDAVerificationClassLoader that is built around a
 * public key taken from a local keystore, so each load is checked against that key. Data flows in
 * one direction: verifyClasses first calls getPublicKeyByAlias, hands the key to the loader, then
 * loads each class by its fully qualified name. Every failure, whether from the keystore, the
 * certificate or a class lookup, reaches the caller of verifyClasses as a SecurityException. No
 * state is kept between calls, so each call reopens the keystore.
 */
package com.ti.eps.host;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.logging.Logger;

/**
 * Used to load and verify classes in our SDA API package. 
 *
 */
public final class SDAVerifier {

    /**
     * Alias of certificate containing our public key. 
     */
    private static final String CERT_ALIAS = "ca";

    /**
     * Path of keystore containing certificate.
     */
    private static final String KS_PATH = "ks" 
            + File.separator + "sda-dist.store";

    /**
     * The class/package logger.
     */
    private static final Logger LOG = Logger.getLogger(SDAVerifier.class.getName());

    /** 
     * Private constructor to prevent instantiation.
     */
    private SDAVerifier() { }

    /**
     * A convenience method used to verify and load all classes signed by us.
     * 
     * @exception SecurityException
     *                if the classes cannot be verified
     */
    public static void verifyClasses() throws SecurityException {
        try {
            // The key must exist before the loader is built. A missing keystore or alias raises a
            // CertificateException here, before any class is loaded.
            PublicKey pk = getPublicKeyByAlias(KS_PATH, CERT_ALIAS);
            // Classes are loaded through this loader, not the caller's, so the key it holds
            // applies to every name below.
            ClassLoader cl = new SDAVerificationClassLoader(pk);
            // load our classes; this will verify them...
            LOG.fine("Load and verify SDA classes");
            // Names are loaded in list order, and the first failure leaves the try block. For
            // example, if the fifth name cannot be found, the names after it are never loaded or
            // checked.
            cl.loadClass("com.ti.eps.sda.exception.SDAException");
            cl.loadClass("com.ti.eps.sda.exception.SDAExceptionHandler");
            cl.loadClass("com.ti.eps.sda.exception.SDAExpirationException");
            cl.loadClass("com.ti.eps.sda.exception.SDALoaderException");
            cl.loadClass("com.ti.eps.sda.exception.SDAMigrationException");
            cl.loadClass("com.ti.eps.sda.exception.SDAPreferencesException");
            cl.loadClass("com.ti.eps.sda.gui.LicensePanel");
            cl.loadClass("com.ti.eps.sda.gui.SDADialog");
            cl.loadClass("com.ti.eps.sda.gui.SDAEULADialog");
            cl.loadClass("com.ti.eps.sda.gui.SDATestDialogs");
            cl.loadClass("com.ti.eps.sda.gui.WizardPanel");
            cl.loadClass("com.ti.eps.sda.license.SDACompanionLicense");
            cl.loadClass("com.ti.eps.sda.license.SDAConcurrentLicense");
            cl.loadClass("com.ti.eps.sda.license.SDALicense");
            cl.loadClass("com.ti.eps.sda.license.SDALocalLicense");
            cl.loadClass("com.ti.eps.sda.license.SDARemoteLicense");
            cl.loadClass("com.ti.eps.sda.license.SDASingleLicense");
            cl.loadClass("com.ti.eps.sda.license.SDATrialLicense");
            cl.loadClass("com.ti.eps.sda.license.SDAVolumeLicense");
            cl.loadClass("com.ti.eps.sda.migrate.SDAMigrator");
            cl.loadClass("com.ti.eps.sda.migrate.SDAProgress");
            cl.loadClass("com.ti.eps.sda.prefs.SDAAdminLicensePrefs");
            cl.loadClass("com.ti.eps.sda.prefs.SDALicensePrefs");
            cl.loadClass("com.ti.eps.sda.prefs.SDAPrefRules");
            cl.loadClass("com.ti.eps.sda.prefs.SDAUserLicensePrefs");
            cl.loadClass("com.ti.eps.sda.SDAClientIdentifier");
            cl.loadClass("com.ti.eps.sda.SDAFactory");
            cl.loadClass("com.ti.eps.sda.SDAHeartbeatThread");
            cl.loadClass("com.ti.eps.sda.SDAHeartbeatTimerTask");
            cl.loadClass("com.ti.eps.sda.SDAInstallerProperties");
            cl.loadClass("com.ti.eps.sda.SDALicenseMgr");
            cl.loadClass("com.ti.eps.sda.SDALMAccess");
            cl.loadClass("com.ti.eps.sda.SDALoader");
            cl.loadClass("com.ti.eps.sda.SDALogConfig");
            cl.loadClass("com.ti.eps.sda.SDAMessages");
            cl.loadClass("com.ti.eps.sda.SDAProperties");
            cl.loadClass("com.ti.eps.sda.SDAStatus");
            cl.loadClass("com.ti.eps.sda.SDAUtil");
            cl.loadClass("com.ti.eps.sda.SDAValidationEvent");
            cl.loadClass("com.ti.eps.sda.SDAValidationListener");
            cl.loadClass("com.ti.eps.sda.vendor1.SDAStatus");
            cl.loadClass("com.ti.eps.sda.vendor1.SDAVendor1FactoryImpl");
            cl.loadClass("com.ti.eps.sda.vendor1.SDAVendor1Impl");
            // This name lies outside the com.ti.eps.sda packages but goes through the same loader
            // and the same check.
            cl.loadClass("com.telbevo.rms.LSAPIHelper");
        } catch (CertificateException ce) {
            LOG.severe("Class failed verification: " + ce.getMessage());
            // Wrapping the exception keeps the certificate failure as the cause of the unchecked
            // SecurityException that callers receive.
            throw new SecurityException(ce);
        } catch (ClassNotFoundException cnfe) {
            LOG.severe("Class not found: " + cnfe.getMessage());
            // A class that cannot be found also counts as a failed verification.
            throw new SecurityException(cnfe);
        } 
    }
    
    /**
     * This method returns the public key stored in the specified certificate.
     * 
     * @param path
     *            The path to the keystore.
     * @param alias
     *            The alias of the certificate.
     * @return the public key
     * @exception CertificateException
     *                    certificate or keystore not found
     * @exception IllegalArgumentException
     *                    if the alias is null or empty
     */
    private static PublicKey getPublicKeyByAlias(String path, String alias)
        throws CertificateException {
        
        // Stays null unless both the certificate and its key are present; the check further down
        // relies on this.
        PublicKey pk = null;

        KeyStore ks = null;

        LOG.fine("Get public key for alias");

        // validate the alias
        if (alias == null || alias.length() == 0) {
            // The alias is checked before the keystore file is touched, and this exception is not
            // turned into a CertificateException.
            throw new IllegalArgumentException("alias must be specified");
        }

            try {
                // The keystore type comes from the platform default, so the file must be in that
                // format. KS_PATH is relative, so it resolves against the process working
                // directory.
                ks = KeyStore.getInstance(KeyStore.getDefaultType());
                FileInputStream fis = new FileInputStream(path);
                // A null password lets the store be loaded without supplying one.
                ks.load(fis, null);
            } catch (Exception e) {
                // Any failure here, such as a missing file, a bad format or an unknown type,
                // becomes this one message. The lookup failure below uses the same text.
                throw new CertificateException("Invalid keystore");
            }

            try {
                // getCertificate returns null when the alias is absent rather than throwing.
                Certificate cert = ks.getCertificate(alias);
                if (cert != null) {
                    PublicKey key = cert.getPublicKey();
                    if (key != null) {
                        pk = key;
                        LOG.fine("Public key for alias: " + pk);
                    }
                }

                // This single check covers both an absent certificate and a certificate without a
                // key.
                if (pk == null) {
                    throw new CertificateException("Certificate not found for alias");
                }
            } catch (KeyStoreException kse) {
                // KeyStoreException from the lookup is reported the same way as a load failure.
                throw new CertificateException("Invalid keystore");
            }
        return pk;
    }

}
