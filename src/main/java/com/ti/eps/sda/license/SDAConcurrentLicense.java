package com.ti.eps.sda.license;

/**
 * A concurrent seat from a license server, or one borrowed from it.
 */
public class SDAConcurrentLicense extends SDARemoteLicense {

    @Override
    public boolean isConcurrent() {
        return true;
    }
}
