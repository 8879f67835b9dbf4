/*
 * Exercises SDALMAccess and SDALoader with no license to be had, so the message codes of the
 * refusals are what is checked. Each test starts on a fresh shared data folder, and tearDown shuts
 * SDALMAccess down so the next test loads its own manager. loadCode loads the manager for
 * TI-NspireCASTE with CLIENT, asks for a license and returns the refusal's message code, failing
 * the test if a license is granted.
 */
package com.ti.eps.sda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.it.DialogAnswerer;
import com.ti.eps.it.TestData;
import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.exception.SDAExceptionHandler;
import com.ti.eps.sda.gui.SDAReminderDialog;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Manager loading, license acquisition and the license queries, through SDALMAccess as the
 * harnesses use it. Every license is refused here: the message codes are the result.
 */
public class SDALMAccessTest {

    private static final SDAClientIdentifier CLIENT =
        new SDAClientIdentifier("TECAS", "TI-Nspire CAS Teacher Edition", "1.7.2733", 36, null, null);

    private File dir;
    private File admin;

    @Before
    public void setUp() throws Exception {
        dir = TestData.newSharedFolder();
        admin = new File(dir, "admin-license-prefs.properties");
    }

    @After
    public void tearDown() throws Exception {
        SDALMAccess.shutdown();
    }

    private String loadCode() throws SDAException {
        // No validation listener is passed.
        SDALMAccess.loadLicenseMgr("TI-NspireCASTE", "1.0", null, CLIENT);
        try {
            SDALMAccess.loadLicense();
            // fail throws, so the return below it is never reached.
            fail("a license was granted");
            return null;
        } catch (SDAException se) {
            return se.getMsgCode();
        }
    }

    @Test
    public void fullLoadIsRefusedLocallyWithItsText() throws Exception {
        assertEquals("c11", loadCode());
        assertFalse(SDALMAccess.isValidLicense());
        // The handler's text for c11 is the message the harnesses log.
        assertEquals("No valid license was found on this computer.",
                SDAExceptionHandler.getMessage(new SDAException("c11")));
    }

    @Test
    public void serverRefusalsReplaceTheLocalCode() throws Exception {
        // A named server turns the refusal into c17, and the value broadcast turns it into c03.
        TestData.set(admin, "license.server.1", "licsrv.local");
        assertEquals("c17", loadCode());
        SDALMAccess.shutdown();

        // setUp runs again for a new folder and cleared preference caches, so the second server
        // setting is read afresh by a new manager.
        setUp();
        TestData.set(admin, "license.server.1", "broadcast");
        assertEquals("c03", loadCode());
    }

    @Test
    public void trialAndLocalLoadsAreRefused() throws Exception {
        SDALMAccess.loadLicenseMgr("TI-NspireCASTE", "1.0", null, CLIENT);
        try {
            SDALMAccess.loadTrialLicense();
            fail("trial granted");
        } catch (SDAException se) {
            assertEquals("c11", se.getMsgCode());
        }
        try {
            SDALMAccess.loadLocalLicense();
            fail("local license granted");
        } catch (SDAException se) {
            assertEquals("c11", se.getMsgCode());
        }
    }

    @Test
    public void missingAdminPreferencesStopTheLoader() {
        // Without admin-license-prefs.properties the loader fails with c01 before any license is
        // asked for.
        assertTrue(admin.delete());
        try {
            SDALoader.loadLicenseMgr("TI-NspireCASTE", "1.0", null, CLIENT);
            fail("manager loaded");
        } catch (SDAException se) {
            assertEquals("c01", se.getMsgCode());
        }
    }

    @Test
    public void queriesWithoutLicenseAndReminder() throws Exception {
        // Before any manager is loaded these queries give false or null instead of throwing.
        assertFalse(SDALMAccess.hasTrialLicense() || SDALMAccess.hasSingleLicense()
                || SDALMAccess.hasConcurrentLicense() || SDALMAccess.hasSubscriptionLicense());
        assertNull(SDALMAccess.getLastFeatureName());
        assertFalse(SDALMAccess.isAllowBorrowLicense());

        // After a refused load there is no expiration and no pending reminder, and the last
        // feature name is the product id given to loadLicenseMgr.
        loadCode();
        assertEquals(0, SDALMAccess.getLicenseExpirationDays());
        assertNull(SDALMAccess.getLicenseExpirationDate());
        assertFalse(SDALMAccess.isExpirationPending());
        assertFalse(SDALMAccess.isAllowBorrowLicense());
        assertEquals("TI-NspireCASTE", SDALMAccess.getLastFeatureName());

        // The reminder dialog must appear once, titled Subscription Reminder and naming 0 days,
        // matching the expiration days above.
        DialogAnswerer answerer = new DialogAnswerer();
        SDAReminderDialog.showDialog();
        List<String> seen = answerer.seen();
        answerer.interrupt();
        assertEquals(1, seen.size());
        assertTrue(seen.get(0), seen.get(0).startsWith("Subscription Reminder | "));
        assertTrue(seen.get(0), seen.get(0).contains(" 0 days"));

        // By the time shutdown returns, the issued reminder must be saved as
        // subscription.warned.already in the user preferences file.
        SDALMAccess.setExpirationReminderIssued();
        SDALMAccess.shutdown();
        assertEquals("true", TestData.read(new File(dir, "user-license-prefs.properties"))
                .getProperty("subscription.warned.already"));
    }
}
