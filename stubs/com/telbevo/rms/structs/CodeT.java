package com.telbevo.rms.structs;

/**
 * Stand-in for the decoded licence structure of the LSAPI licence decoding library. The
 * stand-in library decodes nothing, so it is never filled in.
 */
public class CodeT {

    /** Feature name of the licence. */
    public final NativeString feature_name = new NativeString();

    /** Expiry year. */
    public final Int32Buffer death_year = new Int32Buffer();

    /** Expiry month. */
    public final Int32Buffer death_month = new Int32Buffer();

    /** Expiry day. */
    public final Int32Buffer death_day = new Int32Buffer();

    /**
     * @param allocate the flag the callers pass; this stand-in holds plain Java fields, so it
     *        has no effect
     */
    public CodeT(boolean allocate) {
    }
}
