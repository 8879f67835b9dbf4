package com.ti.eps.sda;

import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.exception.SDAExpirationException;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * The heartbeat is use to periodically revalidate the license both to 
 * ensure the user doesn't leave his/her machine unattended indefinitely
 * and to catch corner cases (i.e., the license has expired).
 */
public final class SDAHeartbeatThread extends Thread {
    
    /**
     * The class/package logger.
     */
    private static final Logger LOG =
        Logger.getLogger(SDAHeartbeatThread.class.getName());
    
    /**
     * The thread name.
     */
    private static final String THREAD_NAME = "sda-heartbeat";

    /** 
     * The name of the lifetime timer.
     */
    private static final String TIMER_NAME = "sda-lifetime";
    
    /**
     * Used to indicate the process should remain alive (as long
     * as this is true).
     */
    private boolean active = false;

    /**
     * Maximum number of allowed revalidation failures (usually due
     * to connection issues). 
     */
    private int allowed = 0;

    /** 
     * Used to indicate whether the last check succeeded or not.
     */
    private boolean lastCheck = false;

    /**
     * Stores the list of validation listeners for the thread.
     */
    private List<SDAValidationListener> listeners = null;

    /**
     * The license mgr used to perform the heartbeat check.
     */
    private SDALicenseMgr lm = null;

    /**
     * The period in milliseconds between checks.
     */
    private int period = 0;

    /**
     * Constructs a heartbeat process using the thread name "sda-heartbeat". 
     * 
     * @param lm
     *            the license mgr used to perform the check
     * @param period
     *            the period in milliseconds between checks
     * @param allowed
     *            the number of allowed failures
     */
    public SDAHeartbeatThread(SDALicenseMgr lm, int period, int allowed) {
        super();
        listeners = new ArrayList<SDAValidationListener>();
        active = true;
        this.allowed = allowed;
        this.lm = lm;
        this.period = period; 
        setName(THREAD_NAME);
    }

    /**
     * This is the primary thread execution loop.
     */
    public void run() {
        // sleep until the first check
        LOG.fine("Heartbeat will sleep for " + period + " milliseconds");
        try { 
            // The first check happens only after one full period. An interrupt just shortens this
            // wait.
            Thread.sleep(period); 
        } catch (InterruptedException ie) {
            // ignore
        }
        int failCount = 0;
        // The lifetime timer fires once after getHeartbeatLife() milliseconds. If no check has
        // succeeded by then, the task shuts the heartbeat down and notifies listeners.
        TimerTask expTask = new SDAHeartbeatTimerTask(this);
        Timer timer = new Timer(TIMER_NAME);
        long delay = SDAProperties.getHeartbeatLife();
        LOG.fine("Create lifetime timer expiring after " 
                + delay + " milliseconds");
        timer.schedule(expTask, delay);
        while(active) {
            LOG.fine("Attempt to revalidate license, active: " + active);
            boolean validLicense = false;
            boolean connectionFailed = false;

            try {
                // An expired license counts as invalid at once. Any other SDAException is treated
                // as a connection failure.
                validLicense = lm.revalidateLicense();
            } catch (SDAExpirationException sdee) {
                // ensure validation fails from this
                validLicense = false;
            } catch (SDAException sde) {
                connectionFailed = true;
            }

            // failCount counts consecutive connection failures and is reset only by a successful
            // check.
            if (connectionFailed) {
                LOG.fine("Connection failed while revalidating");
                failCount++;
                if (failCount > allowed) {
                    validLicense = false;
                }
            }

            if (!validLicense) {
                LOG.fine("Heartbeat revalidation failed");
                // A failed check leaves the current lifetime timer running. If that timer fires
                // before the next success, the heartbeat stops.
                lastCheck = false;
           } else {
                // revalidation succeed; reset the counter
                LOG.fine("Heartbeat revalidation succeeded");
                lastCheck = true;
                failCount = 0;
                // get ready for the next round...
                LOG.fine("Cancel current lifetime timer");
                // A cancelled Timer cannot schedule tasks again, so a new Timer and task are
                // created. This restarts the lifetime countdown from the moment of this success.
                timer.cancel();
                LOG.fine("Start new lifetime timer");
                expTask = new SDAHeartbeatTimerTask(this);
                timer = new Timer(TIMER_NAME);
                delay = SDAProperties.getHeartbeatLife();
                timer.schedule(expTask, delay);
            }
            LOG.fine("Heartbeat will sleep for " + period + " milliseconds");
            try { 
                // The loop sees shutdown() only after this sleep and the next check, unless the
                // thread is interrupted.
                Thread.sleep(period); 
            } catch (InterruptedException ie) {
                if (!active) {
                    // do nothing as we are bailing here actually.
                }
            }
        }
        // Cancelling drops any pending lifetime task, so it cannot fire after the loop has ended.
        if (timer != null) {
            // kill timer if still active
            timer.cancel();
            LOG.fine("Lifetime timer has stopped");
        }
        LOG.fine("Heartbeat has stopped");
    }

    /**
     * Adds a SDAValidationListener to the thread.
     * @param listener
     *            the SDAValidationListener to add.
     */
    public void addValidationListener(SDAValidationListener listener) {
        listeners.add(listener);
    }
        
    /**
     * Removes a SDAValidationListener from the thread.
     * @param listener
     *            the SDAValidationListener to remove.
     */
    public void removeValidationListener(SDAValidationListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * Returns an array of all registered SDAValidationListeners.
     * @return an array of all registered SDAValidationListeners.
     */
    public EventListener[] getValidationListeners() {
        // The array is a snapshot, so changes to it do not change the registered listeners. Its
        // elements are always SDAValidationListener.
        return listeners.toArray(new SDAValidationListener[0]);
    }

    /**
     * Method to shutdown the heartbeat. This is typically called by the
     * expiration timer.
     */
    public void shutdown() {
        LOG.fine("Shutdown heartbeat process");
        // This only clears the flag. The run loop exits after its current sleep and check.
        active = false;
    }
   
    /**
     * Returns true if the last license validation succeeded; otherwise,   
     * returns false. This would return false if expired but could be true 
     * if shutting down.
     * @return true if the last license validation succeeded; 
     *              otherwise, false.
     */
    boolean isValidated() {
        // lastCheck starts false, so this reports false until the first check succeeds.
        return lastCheck;
    }
			    
    /**
     * Notifies all listeners of license revalidation.
     * @param event
     *            the SDAValidationEvent containing event info
     */
    protected void fireValidationPerformed(SDAValidationEvent event) {
        SDAValidationListener[] la = listeners.toArray(new SDAValidationListener[0]);
        // Notification walks a snapshot, newest listener first. Removing a listener during a
        // callback does not affect the current round.
        for (int i = la.length - 1; i >= 0; i--) {
            la[i].validationPerformed(event);
        }
    }

}
