package com.telbevo.rms.structs;

/**
 * Stand-in for the licence information structure of the LSAPI licensing client. The stand-in
 * client never fills it in.
 */
public class VLSLicenseInfo {

    /** Size of the structure, set by the caller from {@link #size()}. */
    public final Int32Buffer structSz = new Int32Buffer();

    /** Expiry, in seconds since 1 January 1970. */
    public final Int32Buffer death_day = new Int32Buffer();

    /**
     * @return the size of this stand-in structure: four bytes for each of its two fields
     */
    public int size() {
        return 2 * 4;
    }
}
