package com.ti.eps.sda.license;

/**
 * A license issued by a license server.
 */
public abstract class SDARemoteLicense extends SDALicense {
}
