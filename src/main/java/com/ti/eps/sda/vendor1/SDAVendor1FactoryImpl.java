package com.ti.eps.sda.vendor1;

import com.ti.eps.sda.SDAClientIdentifier;
import com.ti.eps.sda.SDAFactory;
import com.ti.eps.sda.SDALicenseMgr;
import com.ti.eps.sda.SDAValidationListener;

/**
 * Factory of the vendor 1 license manager.
 */
public final class SDAVendor1FactoryImpl extends SDAFactory {

	@Override
	public SDALicenseMgr createLicenseMgr(String pid, String vers, SDAValidationListener listener) {
		return new SDAVendor1Impl(pid, vers, listener);
	}

	/**
	 * @param id the licensing client library
	 */
	@Override
	public SDALicenseMgr createLicenseMgr(String pid, String vers, SDAValidationListener listener, String id) {
		return new SDAVendor1Impl(pid, vers, listener, id);
	}

	@Override
	public SDALicenseMgr createLicenseMgr(String pid, String vers, SDAValidationListener listener,
			SDAClientIdentifier client) {
		return new SDAVendor1Impl(pid, vers, listener, client);
	}

	/**
	 * @param id the licensing client library
	 * @param detached whether the fallback feature name may be used
	 */
	@Override
	public SDALicenseMgr createLicenseMgr(String pid, String vers, SDAValidationListener listener,
			SDAClientIdentifier client, String id, boolean detached) {
		return new SDAVendor1Impl(pid, vers, listener, client, id, detached);
	}
}
