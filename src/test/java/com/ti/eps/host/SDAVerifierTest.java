package com.ti.eps.host;

import org.junit.Test;

/**
 * The verifier refuses the unsigned classes of target/classes, though the store is in place.
 */
public class SDAVerifierTest {

    @Test(expected = SecurityException.class)
    public void unsignedClassesAreRefused() {
        SDAVerifier.verifyClasses();
    }
}
