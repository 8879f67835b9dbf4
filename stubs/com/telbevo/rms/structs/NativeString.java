package com.telbevo.rms.structs;

/**
 * Stand-in for a string field of the LSAPI licensing client's structures. Here a plain holder
 * of one String.
 */
public class NativeString {

    private String value;

    /**
     * @return the text held, null when none was set
     */
    public String get() {
        return value;
    }

    /**
     * @param value the text to hold
     */
    public void set(String value) {
        this.value = value;
    }
}
