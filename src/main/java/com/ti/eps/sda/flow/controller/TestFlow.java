/*
 * Manual run of the license steps: it sets the platform look and feel, loads a LicenseTest on a
 * native library name, and prints two license facts. It then runs the borrow command only when
 * borrowing is allowed, and shuts the license manager down when the license object asks for it.
 */
package com.ti.eps.sda.flow.controller;

import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDAManager;

import javax.swing.UIManager;

public class TestFlow {

	static private LicenseTest mylicense;

	public static void main(String[] args) {

		String laf = UIManager.getSystemLookAndFeelClassName();
		try {
			// Any failure, even an Error, is caught and printed, so the run goes on with the
			// default look and feel.
			UIManager.setLookAndFeel(laf);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		System.out.println("->>>>CurrentLicense....");
		mylicense = new LicenseTest("lsapiw32.dll");

		System.out.println(">>>>>>>>>>>>>>is China product = "
				+ mylicense.isChinaProduct());
		System.out.println(">>>>>>>>>>>>>>Feature = "
				+ SDALMAccess.getLastFeatureName());

		// borrow
		if (SDALMAccess.isAllowBorrowLicense()) {
			System.out.println("->>>>Borrowing....");
			SDAManager.executeBorrowCommand();
		}
		
		if(mylicense.isSafenet()){
			mylicense.shutdownSDALicenseManager();
		}

	}
}
