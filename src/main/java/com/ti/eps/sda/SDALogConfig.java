package com.ti.eps.sda;

/**
 * Logging configuration of the license manager.
 */
public final class SDALogConfig {
}
