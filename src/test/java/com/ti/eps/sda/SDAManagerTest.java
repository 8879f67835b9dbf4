/*
 * Runs the borrow and return flows of SDAManager with dialogs answered in order. setUp makes a
 * fresh shared data folder, loads the manager for TI-NspireSE and asks for a license, catching the
 * refusal, so each flow starts with a manager and no license. Each test builds a DialogAnswerer
 * with its choices, one per dialog in order; tearDown stops it and shuts SDALMAccess down.
 */
package com.ti.eps.sda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.it.DialogAnswerer;
import com.ti.eps.it.TestData;
import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.flow.messages.SDAResults;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The borrow and return flows, with the dialogs answered as a user would.
 */
public class SDAManagerTest {

    private DialogAnswerer answerer;

    @Before
    public void setUp() throws Exception {
        TestData.newSharedFolder();
        SDALMAccess.loadLicenseMgr("TI-NspireSE", "1.0", null,
                new SDAClientIdentifier("nonCAS", "TI-Nspire", "1.0", 33, null, null));
        // The refusal is expected; catching it lets setUp finish so the flows run on a manager
        // without a license.
        try {
            SDALMAccess.loadLicense();
        } catch (SDAException se) {
            // refused, as every license here
        }
    }

    @After
    public void tearDown() throws Exception {
        // Every test must assign answerer before it ends, or this line fails.
        answerer.interrupt();
        SDALMAccess.shutdown();
    }

    @Test
    public void borrowOkRunsTheRefusedStepAndShowsTheErrorOnce() {
        // The first 0 accepts the borrow question and the second closes the error, so exactly two
        // dialogs are expected.
        answerer = new DialogAnswerer(0, 0);
        assertEquals(SDAResults.ERROR, SDAManager.executeBorrowCommand());
        List<String> seen = answerer.seen();
        assertEquals(seen.toString(), 2, seen.size());
        // The exact texts fix the wording, including the 14 days offered.
        assertEquals("Borrow License | Borrow a license of TI-Nspire for 14 days? "
                + "You can then work without a connection to the license server.", seen.get(0));
        assertEquals("Borrow License | The license could not be borrowed.", seen.get(1));
    }

    @Test
    public void borrowCancelRunsNoStep() {
        // Choice 1 declines the question, so the result is CANCEL and no second dialog appears.
        answerer = new DialogAnswerer(1);
        assertEquals(SDAResults.CANCEL, SDAManager.executeBorrowCommand());
        assertEquals(1, answerer.seen().size());
    }

    @Test
    public void returnWithoutServerShowsThePlainDialog() {
        answerer = new DialogAnswerer(0);
        // Even with option 0 chosen on the borrowed-license dialog, the result is CANCEL.
        assertEquals(SDAResults.CANCEL, SDAManager.executeReturnCommandShowingGUI());
        List<String> seen = answerer.seen();
        assertEquals(1, seen.size());
        assertTrue(seen.get(0), seen.get(0).startsWith("TI-Nspire - Borrowed License | TI-Nspire uses a borrowed license until "));
    }

    @Test
    public void returnWithoutDialogReportsTheRefusal() {
        answerer = new DialogAnswerer();
        // This return path shows no dialog at all, so the answerer must see none.
        assertEquals(SDAResults.ERROR, SDAManager.executeReturnCommand());
        assertEquals(0, answerer.seen().size());
    }
}
