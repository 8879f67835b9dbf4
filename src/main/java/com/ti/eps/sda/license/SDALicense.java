package com.ti.eps.sda.license;

import java.util.Date;

/**
 * A license acquired by the license manager. The subclass tells its kind; an expiration date
 * marks a subscription.
 */
public abstract class SDALicense {

    /**
     * Expiration date, or null for a license that does not expire.
     */
    private Date expirationDate = null;

    /**
     * Trial period in days.
     */
    private long trialPeriod = 0;

    /**
     * The server that issued the license, or null for a local one.
     */
    private String licenseServer = null;

    /**
     * Whether a concurrent license was borrowed from its server.
     */
    private boolean borrowed = false;

    /**
     * Device id and version of a companion license.
     */
    private String deviceNumber = null;
    private String deviceVersion = null;

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public long getTrialPeriod() {
        return trialPeriod;
    }

    public void setTrialPeriod(long trialPeriod) {
        this.trialPeriod = trialPeriod;
    }

    public String getLicenseServer() {
        return licenseServer;
    }

    public void setLicenseServer(String licenseServer) {
        this.licenseServer = licenseServer;
    }

    public boolean isBorrowedLicense() {
        return borrowed;
    }

    public void setBorrowedLicense(boolean borrowed) {
        this.borrowed = borrowed;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * Whether the license ends on a date.
     * @return true if an expiration date is set
     */
    public boolean isSubscription() {
        return expirationDate != null;
    }

    public boolean isTrial() {
        return false;
    }

    public boolean isSingle() {
        return false;
    }

    public boolean isVolume() {
        return false;
    }

    public boolean isCompanion() {
        return false;
    }

    public boolean isConcurrent() {
        return false;
    }
}
