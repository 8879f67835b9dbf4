package com.ti.eps.sda.license;

/**
 * A node-locked seat of a volume license.
 */
public class SDAVolumeLicense extends SDALocalLicense {

    @Override
    public boolean isVolume() {
        return true;
    }
}
