package com.ti.eps.sda;

/**
 * Status of the license manager.
 */
public final class SDAStatus {
}
