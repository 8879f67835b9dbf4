package com.ti.eps.sda.flow.steps;

import com.telbevo.rms.exception.LicenseEnforcementException;
import com.ti.eps.activation.service.SfntApi;
import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.flow.messages.SDAResultStack;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.prefs.SDAPrefRules;

import java.util.logging.Logger;

/**
 * Borrows the concurrent license for the days of the preferences: the server checks out a
 * commuter license, which then replaces the held seat.
 */
public class SDABorrowingStep extends SDAStep {

	private static final Logger LOG = Logger.getLogger(SDABorrowingStep.class.getName());

	/**
	 * Statuses of a server that cannot be reached, as SDAVendor1Impl maps them to c03.
	 */
	private static final int[] SERVER_UNREACHABLE = { 3, 5, 14, -939519992 };

	/**
	 * SUCCESS after the borrowed license is loaded, RETRY when the server cannot be reached,
	 * else ERROR.
	 */
	@Override
	public SDAResults performSDAExecution() {
		int status;
		try {
			int days = SDAPrefRules.getLicenseBorrowingDays();
			// the contact server is still the one that issued the concurrent seat
			status = SfntApi.getLSAPIHelper().VLSgetAndInstallCommuterCode(SDALMAccess.getFeature(),
					SDALMAccess.getVersion(), days);
			if (status == 0) {
				SDALMAccess.loadBorrowLicense();
				SDAResultStack.put("days", days);
				return SDAResults.SUCCESS;
			}
		} catch (LicenseEnforcementException lee) {
			LOG.severe(lee.getErrorMessage());
			status = lee.getErrorCode();
		} catch (SDAException se) {
			LOG.severe("Error loading borrowed license: " + se.getMsgCode());
			return SDAResults.ERROR;
		}

		LOG.severe("Error borrowing license: " + status);
		for (int unreachable : SERVER_UNREACHABLE) {
			if (status == unreachable) {
				return SDAResults.RETRY;
			}
		}
		return SDAResults.ERROR;
	}
}
