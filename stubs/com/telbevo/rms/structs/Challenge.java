package com.telbevo.rms.structs;

/**
 * Stand-in for the challenge structure of the LSAPI licensing client (callers pass null). It
 * holds nothing.
 */
public class Challenge {
}
