package com.telbevo.rms;

import com.telbevo.rms.exception.LicenseDecodeException;
import com.telbevo.rms.structs.CodeT;
import com.telbevo.rms.structs.Handle32;
import com.telbevo.rms.structs.Int32Buffer;
import com.telbevo.rms.structs.NativeStringBuffer;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the licence decoding library of the LSAPI licensing client. It keeps the
 * properties it is handed, starts up, and decodes no licence.
 */
public class LSDCODEAPIHelper {

    private static final Logger LOG = Logger.getLogger(LSDCODEAPIHelper.class.getName());

    /** Status: the call succeeded. */
    private static final int SUCCESS = 0;

    /** Status: the licence was not decoded. */
    private static final int NOT_DECODED = 1;

    private Properties properties = new Properties();

    /**
     * Creates a library with no settings.
     */
    public LSDCODEAPIHelper() {
    }

    /**
     * Keeps the library properties.
     *
     * @param props the library properties
     * @throws LicenseDecodeException never
     */
    public synchronized void init(Properties props) throws LicenseDecodeException {
        properties = props;
    }

    /**
     * Starts the library.
     *
     * @return 0
     * @throws LicenseDecodeException never
     */
    public int VLScgInitialize(Handle32 handle) throws LicenseDecodeException {
        LOG.fine("Licence decoding library initialized");
        return SUCCESS;
    }

    /**
     * Refused: the licence is not decoded and the structure stays unset.
     *
     * @return 1 (not decoded)
     * @throws LicenseDecodeException never
     */
    public int VLScgDecodeLicenseExt(Handle32 handle, String license, NativeStringBuffer decoded,
            Int32Buffer length, CodeT code) throws LicenseDecodeException {
        LOG.fine("Licence not decoded");
        return NOT_DECODED;
    }
}
