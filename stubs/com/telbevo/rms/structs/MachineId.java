package com.telbevo.rms.structs;

/**
 * Stand-in for the machine fingerprint structure of the LSAPI licensing client. The stand-in
 * client reads no fingerprint, so it holds nothing.
 */
public class MachineId {

    /**
     * @param allocate the flag the callers pass; this stand-in holds nothing, so it has no
     *        effect
     */
    public MachineId(boolean allocate) {
    }
}
