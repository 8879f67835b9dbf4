/*
 * Gives a borrowed commuter license back to its server, then drops the held handle and takes a
 * regular seat again. Every outcome comes back as SUCCESS or ERROR.
 */
package com.ti.eps.sda.flow.steps;

import com.telbevo.rms.exception.LicenseEnforcementException;
import com.ti.eps.activation.service.SfntApi;
import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.flow.messages.SDAResults;

import java.util.logging.Logger;

/**
 * Gives the borrowed license back to its server and takes a seat again.
 */
public class SDAReturningStep extends SDAStep {

	private static final Logger LOG = Logger.getLogger(SDAReturningStep.class.getName());

	@Override
	public SDAResults performSDAExecution() {
		try {
			int status = SfntApi.getLSAPIHelper().VLSuninstallAndReturnCommuterCode(SDALMAccess.getFeature(),
					SDALMAccess.getVersion(), "Returning commuter code");
			// A nonzero status means the return failed, so the held license is left as it is.
			if (status != 0) {
				LOG.severe("Error returning borrowed license: " + status);
				return SDAResults.ERROR;
			}
			// the borrowed handle is still valid until released
			SDALMAccess.releaseLicense();
			// The old handle must be released before a new seat is loaded. If loading fails, the
			// step ends as ERROR even though the return already succeeded. With no manager loaded,
			// releaseLicense does nothing and loadLicense throws c01.
			SDALMAccess.loadLicense();
			return SDAResults.SUCCESS;
		} catch (LicenseEnforcementException lee) {
			LOG.severe("Error returning borrowed license: " + lee.getErrorCode());
			return SDAResults.ERROR;
		} catch (SDAException se) {
			LOG.severe("Error taking a seat again: " + se.getMsgCode());
			return SDAResults.ERROR;
		}
	}
}
