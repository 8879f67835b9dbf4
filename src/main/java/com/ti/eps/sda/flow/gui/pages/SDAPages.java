/*
 * Page kinds that SDAGUIPageFactory turns into page objects, one class each.
 */
package com.ti.eps.sda.flow.gui.pages;

public enum SDAPages {
	BORROWING, BORROWING_TIMEOUT, BORROWING_ERROR, BORROWING_SUCCESS, RETURNING, RETURNING_ERROR, BORROWED_LICENSE_EXPIRED
}
