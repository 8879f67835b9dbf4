package com.ti.eps.sda.license;

/**
 * A license held on this machine: node-locked, trial or companion.
 */
public abstract class SDALocalLicense extends SDALicense {
}
