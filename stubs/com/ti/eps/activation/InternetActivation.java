package com.ti.eps.activation;

/**
 * Stand-in for the online activation class of the activation library. Only the key of the
 * licence number is used here.
 */
public class InternetActivation {

    /** Key under which the deployment properties file holds the licence number. */
    public static final String LicenseNumber = "LicenseNumber";

    private InternetActivation() {
    }
}
