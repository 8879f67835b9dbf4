package com.ti.eps.sda.license;

/**
 * A single seat license locked to this machine.
 */
public class SDASingleLicense extends SDALocalLicense {

    @Override
    public boolean isSingle() {
        return true;
    }
}
