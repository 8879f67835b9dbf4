/*
 * On an ERROR result, tells the user that the borrowed license has expired, then notifies
 * observers and answers FINISH.
 */
package com.ti.eps.sda.flow.gui.pages;

import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.flow.gui.SDAPageController;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;

import javax.swing.JOptionPane;

public class SDAPageBorrowedLicenseExpired extends SDAPage {

	private static final String DIALOG_BODY_KEY = "borrow.dialog.expired.error.body";
	private static final String DIALOG_TITLE_KEY = "borrow.dialog.expired.error.title";

	public SDAGUIResults performStepSDAGUIFlow(SDAResults result) {

		// Only ERROR shows the dialog and sends an event; CANCEL returns CANCEL silently, and any
		// other result returns ERROR without notifying.
		if (result == SDAResults.ERROR) {
			showDialog();
			SDAActionEvent event = new SDAActionEvent(0, SDAGUIResults.FINISH);
			notifyObservers(event);
			return SDAGUIResults.FINISH;
		} else if (result == SDAResults.CANCEL) {
			return SDAGUIResults.CANCEL;
		}

		return SDAGUIResults.ERROR;
	}

	private void showDialog() {

		// The body and title come from the message bundle by key, and the dialog blocks until the
		// user closes it.
		String body = SDAMessages.getMessage(DIALOG_BODY_KEY);

		JOptionPane.showMessageDialog(SDAPageController.getParent(), body,
				SDAMessages.getMessage(DIALOG_TITLE_KEY),
				JOptionPane.PLAIN_MESSAGE);
	}

	public String toString() {
		return "SDABorrowedLicenseExpiredPage";
	}

}
