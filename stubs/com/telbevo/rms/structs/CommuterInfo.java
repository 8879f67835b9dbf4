package com.telbevo.rms.structs;

/**
 * Stand-in for the commuter (borrowed licence) information structure of the LSAPI licensing
 * client. The stand-in client never fills it in.
 */
public class CommuterInfo {

    /** The licence server that issued the borrowed licence. */
    public final NativeString issuing_server = new NativeString();
}
