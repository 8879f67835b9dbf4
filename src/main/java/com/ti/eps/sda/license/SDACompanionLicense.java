package com.ti.eps.sda.license;

/**
 * A license that goes with a connected handheld.
 */
public class SDACompanionLicense extends SDALocalLicense {

    @Override
    public boolean isCompanion() {
        return true;
    }
}
