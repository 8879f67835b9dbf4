package com.ti.eps.sda;

import com.ti.eps.sda.exception.SDAException;

/**
 * This is a finder class used to obtain a implementation
 * specific {@link SDAFactory} which 
 * may then be used to obtain a {@link SDALicenseMgr} based upon a vendor. 
 * 
 */
public abstract class SDAFactory  {

    /**
     * Returns the SDA license manager to be used for licensing. The id is
     * assumed to be either a file path to a locally readable license file
     * (if the license manager is single and locked to a licensed desktop)
     * or concurrent license  otherwise it is assumed to be a vendor id  
     * (if the license manager controls all available licenses). 
     * This should ONLY be used if 
     * a product does not require GUI support; that is, it does not require 
     * access to the default HTMLs provided. And unless otherwise instructed,
     * the default behavior of 'serial number' and not 'served id' will be used.
     * 
     * @param pid
     *            the product id (the client should use -1 if so unknown)
     * @param vers
     *            the product version
     * @param listener
     *            a class instance that would be used in the event
     *            the license is revalidated
     * @return the SDA license mgr
     * @exception IllegalArgumentException
     *                if an argument of illegal value is encountered
     * @exception IllegalStateException
     *                if licensing operation cannot be performed
     * @exception SDAException
     *                 if the class cannot be constructed due to factory exception
     */
    public abstract SDALicenseMgr createLicenseMgr(String pid, String vers,
            SDAValidationListener listener) throws SDAException;

    /**
     * Returns the SDA license manager to be used for licensing. The id is 
     * assumed to be either a file path to a locally readable license file
     * (if the license manager is single and locked to a licensed desktop)
     * or concurrent license  otherwise it is assumed to be a vendor id  
     * (if the license manager controls all available licenses). 
     * This should ONLY be used if 
     * a product does not require GUI support; that is, it does not require 
     * access to the default HTMLs provided. And unless otherwise instructed,
     * the default behavior of 'serial number' and not 'served id' will be used.
     * 
     * @param pid
     *            the product id (the client should use -1 if so unknown)
     * @param vers
     *            the product version
     * @param listener
     *            a class instance that would be used in the event
     *            the license is revalidated
     * @param id
     *            The identifier for either an authorized licensed desktop or
     *            concurrent license server.
     * @return the SDA license mgr
     * @exception IllegalArgumentException
     *                if an argument of illegal value is encountered
     * @exception IllegalStateException
     *                if licensing operation cannot be performed
     * @exception SDAException
     *                 if the class cannot be constructed due to factory exception
     */
    public abstract SDALicenseMgr createLicenseMgr(String pid, String vers,
            SDAValidationListener listener, String id) throws SDAException;

    /**
     * Returns the SDA license manager to be used for remote licensing. The id is 
     * assumed to be either a file path to a locally readable license file
     * (if the license manager is single and locked to a licensed desktop)
     * or concurrent license  otherwise it is assumed to be a vendor id  
     * (if the license manager controls all available licenses). 
     * This should ONLY be used if 
     * a product does not require GUI support; that is, it does not require 
     * access to the default HTMLs provided. And unless otherwise instructed,
     * the default behavior of 'serial number' and not 'served id' will be used.
     * 
     * @param pid
     *            the product id (the client should use -1 if so unknown)
     * @param vers
     *            the product version
     * @param listener
     *            a class instance that would be used in the event
     *            the license is revalidated
     * @param client
     *            The client identifier to be used to populate the GUI.
     * @return the SDA license mgr
     * @exception IllegalArgumentException
     *                if an argument of illegal value is encountered
     * @exception IllegalStateException
     *                if licensing operation cannot be performed
     * @exception SDAException
     *                 if the class cannot be constructed due to factory exception
     */
    public abstract SDALicenseMgr createLicenseMgr(String pid, String vers,
            SDAValidationListener listener, SDAClientIdentifier client)
        throws SDAException;

    /**
     * Returns the SDA license manager to be used for licensing. The id is 
     * assumed to be either a file path to a locally readable license file
     * (if the license manager is single and locked to a licensed desktop)
     * or concurrent license  otherwise it is assumed to be a vendor id  
     * (if the license manager controls all available licenses). 
     * This should only be used if 
     * a product requires GUI support; that is, it requires access to the 
     * default HTMLs provided.
     * 
     * @param pid
     *            the product id (the client should use -1 if so unknown)
     * @param vers
     *            the product version
     * @param listener
     *            a class instance that would be used in the event
     *            the license is revalidated
     * @param client
     *            The client identifier to be used to populate the GUI.
     * @param id
     *            The identifier for either an authorized licensed desktop or
     *            concurrent license server. If null then the default will be used.
     * @param detached
     *            true if allowed to run nowhere other than the machine indicated 
     *            by the vendor id; false otherwise
     * @return the SDA license mgr
     * @exception IllegalArgumentException
     *                if an argument of illegal value is encountered
     * @exception IllegalStateException
     *                if licensing operation cannot be performed
     * @exception SDAException
     *                 if the class cannot be constructed due to factory exception
     */
    public abstract SDALicenseMgr createLicenseMgr(String pid, String vers,
            SDAValidationListener listener, SDAClientIdentifier client, 
            String id, boolean detached) throws SDAException;
}
