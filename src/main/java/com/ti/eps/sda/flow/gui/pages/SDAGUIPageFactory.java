/*
 * Maps each SDAPages constant to a newly built page, so two states never share one page object.
 */
package com.ti.eps.sda.flow.gui.pages;

public class SDAGUIPageFactory {
	
	public static SDAPage createSDAPage(SDAPages page){
		SDAPage result = null;
		
		// Every constant has a case, so result is null for none of them; a null argument throws
		// NullPointerException at the switch.
		switch (page) {
			case BORROWING:
				result = new SDAPageBorrowing();
				break;
			case BORROWING_TIMEOUT:
				result = new SDAPageBorrowingTimeOut();
				break;
			case BORROWING_ERROR:
				result = new SDAPageBorrowingError();
				break;
			case BORROWING_SUCCESS:
				result = new SDAPageBorrowingSuccess();
				break;
			case BORROWED_LICENSE_EXPIRED:
				result = new SDAPageBorrowedLicenseExpired();
				break;
			case RETURNING:
				result = new SDAPageReturning();
				break;
			case RETURNING_ERROR:
				result = new SDAReturningErrorPage();
				break;
		}
		
		return result;
	}	
}
