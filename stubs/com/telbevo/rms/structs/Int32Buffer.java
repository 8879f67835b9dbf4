package com.telbevo.rms.structs;

/**
 * Stand-in for the 32-bit integer buffer of the LSAPI licensing client, through which calls
 * hand back numbers. Here a plain holder of one int.
 */
public class Int32Buffer {

    private int value;

    /**
     * @return the number held
     */
    public int get() {
        return value;
    }

    /**
     * @param value the number to hold
     */
    public void set(int value) {
        this.value = value;
    }
}
