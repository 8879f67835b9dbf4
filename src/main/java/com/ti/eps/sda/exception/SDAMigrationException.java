package com.ti.eps.sda.exception;

import com.ti.eps.sda.license.SDALicense;

/**
 * A failed license migration. It carries the trial license found instead, so the caller gets both
 * the error and the license.
 */
public class SDAMigrationException extends SDAException {

    private static final long serialVersionUID = 1L;

    /**
     * The trial license found after the failed migration.
     */
    private final transient SDALicense license;

    public SDAMigrationException(String msgCode, SDALicense license) {
        super(msgCode);
        this.license = license;
    }

    /**
     * Gets the license found instead of the migrated one.
     * @return the trial license
     */
    public SDALicense getLicense() {
        return license;
    }
}
