package com.ti.eps.sda;

import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * This TimerTask is used to shutdown the heartbeat thread if the max 
 * lifespan is exceeded.
 */
public final class SDAHeartbeatTimerTask extends TimerTask {

    /**
     * The class/package logger.
     */
    private static final Logger LOG =
        Logger.getLogger(SDAHeartbeatTimerTask.class.getName());
    
    /**
     * The heartbeat thread used to terminate the process.
     */
    private SDAHeartbeatThread hbt = null;


    /** 
     * Constructor.
     */
    SDAHeartbeatTimerTask(SDAHeartbeatThread hbt) {
        super();
        this.hbt = hbt;
    }

    /**
     * This method must be implemented as it defines the actions to perform
     * when the timer expires. In this case, the listeners are notified.
     */
    public void run() {
        LOG.fine("Lifetime timer has expired");
        // This runs on the timer's thread and acts only when the latest check failed or none has
        // succeeded yet. Otherwise the expiry is ignored.
        if (!hbt.isValidated()) {
            LOG.fine("Heartbeat did not revalidate license");
            hbt.shutdown();
            LOG.fine("Notify clients of invalidation");
            // Listeners are called on the timer's thread, not on the heartbeat thread.
            hbt.fireValidationPerformed(
                new SDAValidationEvent(this, SDAValidationEvent.INVALID));
        }
    }
}
