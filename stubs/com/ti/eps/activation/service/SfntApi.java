package com.ti.eps.activation.service;

import com.telbevo.rms.LSAPIHelper;
import com.telbevo.rms.LSDCODEAPIHelper;

/**
 * Stand-in for the service class of the activation library that hands out the LSAPI
 * licensing client and its licence decoding library, one instance each.
 */
public final class SfntApi {

    private static final LSAPIHelper LSAPI = new LSAPIHelper();

    private static final LSDCODEAPIHelper LSDCODEAPI = new LSDCODEAPIHelper();

    private SfntApi() {
    }

    /**
     * @return the licensing client
     */
    public static LSAPIHelper getLSAPIHelper() {
        return LSAPI;
    }

    /**
     * @return the licence decoding library
     */
    public static LSDCODEAPIHelper getLSDCODEAPIHelper() {
        return LSDCODEAPI;
    }
}
