package com.telbevo.rms.structs;

/**
 * Stand-in for the feature information structure of the LSAPI licensing client. The stand-in
 * client never fills it in.
 */
public class FeatureInfo {

    /** Size of the structure, set by the caller from {@link #size()}. */
    public final Int32Buffer structSz = new Int32Buffer();

    /** Licence type. */
    public final Int32Buffer lic_type = new Int32Buffer();

    /** Trial period in days. */
    public final Int32Buffer trial_days_count = new Int32Buffer();

    /** Expiry, in seconds since 1 January 1970. */
    public final Int32Buffer death_day = new Int32Buffer();

    /** Number of commuter (borrowing) keys left. */
    public final Int32Buffer commuter_keys_left = new Int32Buffer();

    /**
     * @return the size of this stand-in structure: four bytes for each of its five fields
     */
    public int size() {
        return 5 * 4;
    }
}
