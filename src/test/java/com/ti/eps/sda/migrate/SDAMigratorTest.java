/*
 * Checks SDAMigrator.migrate. A client with 33 as its fourth argument is declined with false and
 * leaves its progress window closed. The same client with 0 there is refused with SDAException.
 */
package com.ti.eps.sda.migrate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.it.TestData;
import com.ti.eps.sda.SDAClientIdentifier;
import com.ti.eps.sda.exception.SDAException;

import java.awt.Frame;

import org.junit.Test;

/**
 * Migration of an older license, with its progress window.
 */
public class SDAMigratorTest {

    @Test
    public void unpaidOlderLicenseIsNotMigrated() throws Exception {
        TestData.newSharedFolder();
        SDAClientIdentifier client = new SDAClientIdentifier("nonCAS", "TI-Nspire", "1.0", 33, null, null);
        assertFalse(SDAMigrator.migrate(client));
        // Gives the window time to close before the frames are counted; one frame must remain and
        // no longer be displayable.
        Thread.sleep(500);
        Frame[] frames = Frame.getFrames();
        assertTrue(frames.length == 1 && !frames[0].isDisplayable());
    }

    @Test(expected = SDAException.class)
    public void incompleteClientIsRefused() throws Exception {
        SDAMigrator.migrate(new SDAClientIdentifier("nonCAS", "TI-Nspire", "1.0", 0, null, null));
    }
}
