package com.telbevo.rms.structs;

/**
 * Stand-in for the licence handle of the LSAPI licensing client. The stand-in client grants no
 * licence, so no handle is ever filled in.
 */
public class Handle32 {

    /** The handle number. */
    public final Int32Buffer handle = new Int32Buffer();
}
