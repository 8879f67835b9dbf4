/*
 * Checks SDAPrefRules, whose static state initialize fills from the admin and user property files
 * of a fresh shared folder. Tests write those files with TestData, call initialize, then read the
 * combined values or save user changes; calling setUp again mid-test gives a new folder and file
 * handles for the next case.
 */
package com.ti.eps.sda.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.it.TestData;
import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.exception.SDAPreferencesException;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/**
 * Admin and user preferences as SDAPrefRules combines, changes and saves them.
 */
public class SDAPrefRulesTest {

    private File dir;
    private File admin;
    private File user;

    @Before
    public void setUp() throws Exception {
        dir = TestData.newSharedFolder();
        admin = new File(dir, "admin-license-prefs.properties");
        user = new File(dir, "user-license-prefs.properties");
    }

    @Test
    public void userChangesAreSavedAndReadBack() throws Exception {
        // isDirty turns true after the setters and back to false after save, which writes the user
        // file read back below, storing the warning choice as N.
        SDAPrefRules.initialize(dir.getPath());
        assertFalse(SDAPrefRules.isDirty());
        SDAPrefRules.setAllowSubscriptionWarning(false);
        SDAPrefRules.setSubscriptionWarningDays(45);
        SDAPrefRules.setLicenseServer("licsrv.local");
        assertTrue(SDAPrefRules.isDirty());
        SDAPrefRules.save();
        assertFalse(SDAPrefRules.isDirty());

        SDAUserLicensePrefs reread = new SDAUserLicensePrefs(dir.getPath());
        assertEquals("N", reread.isAllowSubscriptionWarning());
        assertEquals(45, reread.getSubscriptionWarningDays());
        assertEquals("licsrv.local", reread.getLicenseServer());
    }

    @Test
    public void largerDaysWinAndUserChoiceOverridesTheWarning() throws Exception {
        // With neither file written by the test, the warning is allowed, with 30 warning days and
        // 14 borrowing days.
        SDAPrefRules.initialize();
        assertTrue(SDAPrefRules.isAllowSubscriptionWarning());
        assertEquals(30, SDAPrefRules.getSubscriptionWarningDays());
        assertEquals(14, SDAPrefRules.getLicenseBorrowingDays());

        setUp();
        TestData.set(user, "subscription.warning.days", "10");
        TestData.set(user, "max.days.borrow.license", "21");
        TestData.set(user, "allow.subscription.warning", "N");
        // User values of 10 and 21 give 30 and 21, so the larger number wins each time, while the
        // user's N turns the warning off.
        SDAPrefRules.initialize();
        assertEquals(30, SDAPrefRules.getSubscriptionWarningDays());
        assertEquals(21, SDAPrefRules.getLicenseBorrowingDays());
        assertFalse(SDAPrefRules.isAllowSubscriptionWarning());
    }

    @Test
    public void badVendorSettings() throws Exception {
        // Vendor values 1 and -1 are both refused with code c04, and the non-numeric 1x with c01.
        TestData.set(admin, "license.vendor", "1");
        assertVendorCode("c04");
        setUp();
        TestData.set(admin, "license.vendor", "-1");
        assertVendorCode("c04");
        setUp();
        TestData.set(admin, "license.vendor", "1x");
        assertVendorCode("c01");
    }

    /**
     * Re-reads the files, then requires getLicenseVendor to throw with the given message code.
     */
    private void assertVendorCode(String code) throws SDAPreferencesException {
        SDAPrefRules.initialize();
        try {
            SDAPrefRules.getLicenseVendor();
            fail("vendor accepted");
        } catch (SDAPreferencesException pe) {
            assertEquals(code, pe.getMsgCode());
        }
    }

    @Test
    public void migrationLicenseNumberIsStoredInTheAdminFile() throws Exception {
        SDAPrefRules.initialize();
        SDAPrefRules.getSingleMigrationLicense();
        // Spaces are trimmed and the 33-character number is grouped by fives, the last group
        // keeping its eight characters, before storeCurrentLN writes it as license.number to the
        // admin file.
        SDAUtil.setSingleMigrationCurrentLicense(" AAAAABBBBBCCCCCDDDDDEEEEEFFFFFFFF ");
        ActivationGuiUtils.storeCurrentLN();
        assertEquals("AAAAA-BBBBB-CCCCC-DDDDD-EEEEE-FFFFFFFF",
                TestData.read(admin).getProperty("license.number"));
    }
}
