package com.ti.eps.sda;

import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.license.SDALicense;
import com.ti.eps.sda.prefs.SDAPrefRules;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * The license manager of one feature and version. A vendor plug-in extends it and acquires the
 * license; this class answers what kind of license is held and keeps the heartbeat.
 */
public abstract class SDALicenseMgr {

    private static final Logger LOG = Logger.getLogger(SDALicenseMgr.class.getName());

    /**
     * The feature and version to license.
     */
    protected String feature = null;
    protected String version = null;

    /**
     * The license held, or null.
     */
    protected SDALicense license = null;

    /**
     * Revalidates a concurrent license; the vendor starts it.
     */
    protected SDAHeartbeatThread hbt = null;

    /**
     * The application asking for the license.
     */
    protected SDAClientIdentifier client = null;

    /**
     * Notified when the heartbeat fails; may be null.
     */
    private SDAValidationListener caller = null;

    protected SDALicenseMgr(String feature, String version, SDAValidationListener caller,
            SDAClientIdentifier client) {
        this.feature = feature;
        this.version = version;
        this.caller = caller;
        this.client = client;
    }

    /**
     * Creates the heartbeat, with the caller as its listener when there is one.
     * @return 0
     * @throws SDAException if the manager cannot be initialized
     */
    public int initialize() throws SDAException {
        hbt = new SDAHeartbeatThread(this, SDAProperties.getHeartbeatPeriod(),
                SDAProperties.getHeartbeatAllowedFailures());
        if (caller != null) {
            hbt.addValidationListener(caller);
        }
        return 0;
    }

    /**
     * Stops the heartbeat and saves changed user preferences.
     * @throws SDAException if the preferences cannot be saved
     */
    public void shutdown() throws SDAException {
        if (hbt != null) {
            hbt.shutdown();
            hbt.interrupt();
        }
        if (SDAPrefRules.isDirty()) {
            LOG.fine("Save user preferences");
            SDAPrefRules.save();
        }
    }

    public abstract SDALicense loadLicense() throws SDAException;

    public abstract SDALicense loadLocalLicense() throws SDAException;

    public abstract SDALicense loadTrialLicense() throws SDAException;

    public abstract void loadBorrowLicense() throws SDAException;

    public abstract void releaseLicense() throws SDAException;

    public abstract boolean revalidateLicense() throws SDAException;

    public abstract boolean isValidLicense();

    public abstract String getVersionString();

    public abstract int getLicenseHandle();

    public abstract int getTrialRemainingDays();

    public abstract boolean isConnectedToServer();

    public abstract boolean isBorrowingEnabled();

    public abstract String getLastFeatureName();

    public String getFeature() {
        return feature;
    }

    public String getVersion() {
        return version;
    }

    public boolean hasTrialLicense() {
        return license != null && license.isTrial();
    }

    public boolean hasSingleLicense() {
        return license != null && license.isSingle();
    }

    public boolean hasVolumeLicense() {
        return license != null && license.isVolume();
    }

    public boolean hasCompanionLicense() {
        return license != null && license.isCompanion();
    }

    public boolean hasConcurrentLicense() {
        return license != null && license.isConcurrent();
    }

    public boolean hasSubscriptionLicense() {
        return license != null && license.isSubscription();
    }

    public boolean hasBorrowedLicense() {
        return license != null && license.isBorrowedLicense();
    }

    /**
     * @return the trial period in days, 0 without a license
     */
    public long getTrialPeriod() {
        return license != null ? license.getTrialPeriod() : 0;
    }

    /**
     * @return the expiration date, or null when the license does not expire
     */
    public Date getLicenseExpirationDate() {
        return license != null ? license.getExpirationDate() : null;
    }

    /**
     * Whole days from now until the license expires; 0 when it has no expiration date.
     * @return the days left
     */
    public int getLicenseExpirationDays() {
        Date date = getLicenseExpirationDate();
        if (date == null) {
            return 0;
        }
        return (int) TimeUnit.MILLISECONDS.toDays(date.getTime() - System.currentTimeMillis());
    }

    /**
     * @return the device id of a companion license, or null
     */
    public String getDeviceNumber() {
        return license != null ? license.getDeviceNumber() : null;
    }

    /**
     * Reports a single seat held by a classroom laptop.
     */
    protected void getClassroomSingleInfo() {
        LOG.info("Classroom laptop holds a single seat of " + feature + " " + version);
    }

    /**
     * Reports a concurrent seat held by a classroom laptop.
     */
    protected void getClassroomConcurrentInfo() {
        LOG.info("Classroom laptop holds a concurrent seat of " + feature + " " + version);
    }

    /**
     * Reports a borrowed seat held by a classroom laptop.
     */
    protected void getClassroomBorrowedInfo() {
        LOG.info("Classroom laptop holds a borrowed seat of " + feature + " " + version);
    }
}
