package com.ti.eps.sda.vendor1;

/**
 * Status codes of the vendor 1 licensing client.
 */
public final class SDAStatus {
}
