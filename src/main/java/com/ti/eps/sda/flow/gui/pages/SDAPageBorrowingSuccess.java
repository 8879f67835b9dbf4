/*
 * On SUCCESS, shows the date the borrowed license ends and how many days it lasts, notifies
 * observers with FINISH, and returns FINISH. CANCEL returns CANCEL, and any other result returns
 * ERROR.
 */
package com.ti.eps.sda.flow.gui.pages;

import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.flow.gui.SDAPageController;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResultStack;
import com.ti.eps.sda.flow.messages.SDAResults;

import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

public class SDAPageBorrowingSuccess extends SDAPage {

	private static final String DIALOG_BODY_KEY = "borrow.dialog.success.body";
	private static final String DIALOG_TITLE_KEY = "borrow.dialog.success.title";

	public SDAGUIResults performStepSDAGUIFlow(SDAResults result) {

		if (result == SDAResults.SUCCESS) {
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

		String body = SDAMessages.getMessage(DIALOG_BODY_KEY);
		// The cast unboxes the stored Integer, so the "days" entry must be present.
		int daysProperties = (Integer) SDAResultStack.getAndRemove("days");
		int daysServer = SDALMAccess.getLicenseExpirationDays(); // server

		// Same rule as on the borrowing page: the server days are used only when the stored days
		// are zero or less and not below the server days.
		if (daysProperties <= 0
				&& daysProperties >= daysServer)
			daysProperties = daysServer;

		// The end date is today plus the days, in the locale's short date format; with 14 days,
		// {0} becomes the date fourteen days ahead and {1} becomes 14.
		Calendar c1 = Calendar.getInstance();
		c1.add(Calendar.DATE, daysProperties);

		String date = DateFormat.getDateInstance(DateFormat.SHORT).format(
				c1.getTime());

		body = body.replaceAll("\\{0\\}", date);
		body = body.replaceAll("\\{1\\}",
				String.valueOf(daysProperties));

		JOptionPane.showMessageDialog(SDAPageController.getParent(), body,
				SDAMessages.getMessage(DIALOG_TITLE_KEY),
				JOptionPane.PLAIN_MESSAGE);
	}

	public String toString() {
		return "SDABorrowingSuccessPage";
	}
}
