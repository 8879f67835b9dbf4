/*
 * Starts a borrow: on START it shows an OK/Cancel dialog naming the application and the number of
 * borrowing days. It notifies observers with SDAActionEvent(0), and returns NEXT on OK or CANCEL
 * otherwise.
 */
package com.ti.eps.sda.flow.gui.pages;

import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.exception.SDAPreferencesException;
import com.ti.eps.sda.flow.gui.SDAPageController;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResultStack;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.prefs.SDAPrefRules;

import javax.swing.JOptionPane;

public class SDAPageBorrowing extends SDAPage {

	private static final String DIALOG_BODY_KEY = "borrow.dialog.info.body";
	private static final String DIALOG_TITLE_KEY = "borrow.dialog.info.title";
	/**
	 * Matches JOptionPane.OK_OPTION, the value that showOptionDialog returns for the OK button.
	 */
	private static final int OK = 0;

	public SDAGUIResults performStepSDAGUIFlow(SDAResults result) {

		if (result == SDAResults.START) {
			if (showDialog() == OK) {
				SDAActionEvent event = new SDAActionEvent(0);
				notifyObservers(event);
				return SDAGUIResults.NEXT;
			} else {
				SDAActionEvent event = new SDAActionEvent(0,
						SDAGUIResults.CANCEL);
				notifyObservers(event);
				return SDAGUIResults.CANCEL;
			}
		} else if (result == SDAResults.CANCEL) {
			return SDAGUIResults.CANCEL;
		}

		return SDAGUIResults.ERROR;
	}

	private int showDialog() {
		String body = SDAMessages.getMessage(DIALOG_BODY_KEY);

		String appName = (String) SDAResultStack.get("appName");
		int daysProperties = 0; // properties
		// If the preference cannot be read, the stack trace is printed and the days stay at 0.
		try {
			daysProperties = SDAPrefRules.getLicenseBorrowingDays();
		} catch (SDAPreferencesException e) {
			e.printStackTrace();
		}
		int daysServer = SDALMAccess.getLicenseExpirationDays(); // server

		// The server value replaces the preference only when the preference is zero or less and
		// not below the server value. A preference of 0 with a server value of -3 shows -3; 0 with
		// 30 keeps 0; a preference of 14 always stays 14.
		if (daysProperties <= 0
				&& daysProperties >= daysServer)
			daysProperties = daysServer;

		// The app name is put in as it stands; {1} goes through replaceAll, a regex, so its braces
		// are escaped. For example, "Borrow {0} for {1} days" with app "App" and 30 gives
		// "Borrow App for 30 days".
		body = body.replace("{0}", appName);
		body = body.replaceAll("\\{1\\}",
				String.valueOf(daysProperties));

		return JOptionPane.showOptionDialog(SDAPageController.getParent(), body,
				SDAMessages.getMessage(DIALOG_TITLE_KEY),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);
	}

	public String toString() {
		return "SDABorrowingPage";
	}
}
