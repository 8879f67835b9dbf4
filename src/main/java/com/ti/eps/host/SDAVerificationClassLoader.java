package com.ti.eps.host;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.logging.Logger;

/**
 * Delegates every load to its parent. For names under SDA_PKG it returns the class only if a
 * signer certificate verifies against the configured key. Its URL list is empty, so it defines no
 * classes itself.
 */
public final class SDAVerificationClassLoader extends URLClassLoader {
    // Indicates that the SDA classes are to verified
    private static final boolean VERIFY = true;

    // Indicates the package to be verified
    private static final String SDA_PKG = "com.ti.eps.sda";

    private static final Logger LOG = Logger.getLogger(SDAVerificationClassLoader.class.getName());

    /**
     * Static, so each new instance replaces the key used by all instances.
     */
    private static PublicKey pk = null;

    public SDAVerificationClassLoader(PublicKey pk) {
        super(new URL[] {  }, SDAVerificationClassLoader.class.getClassLoader());

        SDAVerificationClassLoader.pk = pk;
    }

    @Override
    public synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        try {
            // First, check if the class has already been loaded
            Class<?> c = findLoadedClass(name);

            if (c == null) {
                // The parent loads first and verification follows. A class that fails is reported
                // as not found to this caller.
                c = getParent().loadClass(name);

                if (c == null) {
                    LOG.severe("Error loading class " + name);
    
                    // Just to be safe
                    throw new ClassNotFoundException();
                }

                if (VERIFY) {
                    // This is a plain prefix test, so subpackages such as com.ti.eps.sda.exception
                    // are verified too.
                    if (name.startsWith(SDA_PKG)) {
                        LOG.fine("trying to verify (" + name + ")");
                        verifyClass(c);
                    }
                }

                LOG.fine("after loading System class " + name);
            }

            return c;
        } catch (Exception e) {
            LOG.severe("Error loading class " + name + ": " + e);
            // Just to be safe
            throw new ClassNotFoundException();
        }
    }

    /**
     * Verifies a SDA class by checking that at least one of its signer certificates
     * can be verified with the configured public key.
     * 
     * @param c the class to be verified
     * @exception ClassNotFoundException thrown when the class verification fails
     */
    private static void verifyClass(Class<?> c) throws ClassNotFoundException {
        boolean verified = false;

        // getSigners returns null for an unsigned class, which leaves verified false.
        Certificate[] certs = (Certificate[]) c.getSigners();

        if (certs != null) {
            for (Certificate cert : certs) {
                try {
                    // verify throws when the key does not match, so the first certificate that
                    // passes ends the loop.
                    cert.verify(pk);
                    verified = true;

                    break;
                } catch (Exception e) {
                    // Go on to the next certificate
                }
            }
        }

        if (!verified) {
            LOG.severe("Error verifying class " + c.getName());
            throw new ClassNotFoundException("Class not signed");
        }
    }
}
