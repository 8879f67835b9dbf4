/*
 * Tests when a heartbeat thread tells its listeners the license is invalid, using a stub manager
 * whose validity is fixed. expire starts an SDAHeartbeatThread on the stub, lets it run 300 ms,
 * then runs one SDAHeartbeatTimerTask for it on the test thread, stops and joins the thread and
 * returns the validity flag of each event the listener got. A refusing manager must give exactly
 * one invalid event, an accepting one none at all.
 */
package com.ti.eps.sda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.license.SDALicense;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The heartbeat's lifetime rule: only a heartbeat that has not revalidated the license tells its
 * listeners that the license is invalid.
 */
public class SDAHeartbeatTest {

    /** A manager whose revalidation answers as told. */
    private static final class Manager extends SDALicenseMgr {
        /**
         * valid answers isValidLicense and decides whether revalidateLicense returns true or
         * throws SDAException with code c03.
         */
        private final boolean valid;

        Manager(boolean valid) {
            // No listener and no client identifier are given; the stub needs only the feature and
            // version.
            super("F", "1.0", null, null);
            this.valid = valid;
        }

        @Override
        public boolean revalidateLicense() throws SDAException {
            if (!valid) {
                throw new SDAException("c03");
            }
            return true;
        }

        public SDALicense loadLicense() { return null; }
        public SDALicense loadLocalLicense() { return null; }
        public SDALicense loadTrialLicense() { return null; }
        public void loadBorrowLicense() { }
        public void releaseLicense() { }
        public boolean isValidLicense() { return valid; }
        public String getVersionString() { return null; }
        public int getLicenseHandle() { return 0; }
        public int getTrialRemainingDays() { return 0; }
        public boolean isConnectedToServer() { return false; }
        public boolean isBorrowingEnabled() { return false; }
        public String getLastFeatureName() { return feature; }
    }

    private List<Boolean> expire(boolean valid) throws Exception {
        final List<Boolean> events = new ArrayList<Boolean>();
        SDAHeartbeatThread hbt = new SDAHeartbeatThread(new Manager(valid), 50, 0);
        hbt.addValidationListener(new SDAValidationListener() {
            public void validationPerformed(SDAValidationEvent event) {
                events.add(event.isValid());
            }
        });
        hbt.start();
        // The sleep lets the thread run before the timer task is invoked by hand.
        Thread.sleep(300);
        new SDAHeartbeatTimerTask(hbt).run();
        // shutdown is followed by interrupt so a sleeping or waiting thread wakes; join then waits
        // at most two seconds and the thread must be gone.
        hbt.shutdown();
        hbt.interrupt();
        hbt.join(2000);
        assertFalse(hbt.isAlive());
        return events;
    }

    @Test
    public void lifetimeEndsAnUnrevalidatedLicense() throws Exception {
        List<Boolean> events = expire(false);
        assertEquals(1, events.size());
        assertFalse(events.get(0));
    }

    @Test
    public void lifetimeKeepsARevalidatedLicense() throws Exception {
        // A revalidated license gives no event, not even a valid one.
        assertEquals(0, expire(true).size());
    }
}
