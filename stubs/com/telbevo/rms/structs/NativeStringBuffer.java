package com.telbevo.rms.structs;

/**
 * Stand-in for the string buffer of the LSAPI licensing client, through which calls hand back
 * text of at most {@link #size} characters.
 */
public class NativeStringBuffer {

    /** The text. */
    public final NativeString buffer = new NativeString();

    /** The capacity of the buffer. */
    public final int size = 1024;

    /**
     * @return the capacity of the buffer
     */
    public int size() {
        return size;
    }
}
