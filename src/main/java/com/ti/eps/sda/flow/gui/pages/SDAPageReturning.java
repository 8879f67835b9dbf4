/*
 * Asks whether to return a borrowed license: on START it shows the application name and the expiry
 * date, and notifies observers with SDAActionEvent(1). It returns NEXT only when the user picks
 * the first button; every other outcome is a cancel.
 */
package com.ti.eps.sda.flow.gui.pages;

import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.flow.gui.SDAPageController;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResultStack;
import com.ti.eps.sda.flow.messages.SDAResults;

import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

public class SDAPageReturning extends SDAPage {

	private static final String DIALOG_BODY_KEY = "return.dialog.body";
	private static final String DIALOG_TITLE_KEY = "return.dialog.title";
	private static final String RETURN_NOW_KEY = "return.dialog.return";
	private static final String LATER_KEY = "return.dialog.later";
	/**
	 * Index of the return-now button, the first entry of the options array.
	 */
	private static final int OK = 0;

	public SDAGUIResults performStepSDAGUIFlow(SDAResults result) {

		if (result == SDAResults.START) {
			if (showDialog() == OK) {
				SDAActionEvent event = new SDAActionEvent(1);
				notifyObservers(event);
				return SDAGUIResults.NEXT;
			} else {
				SDAActionEvent event = new SDAActionEvent(1,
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
		String[] options = { SDAMessages.getMessage(RETURN_NOW_KEY),
				SDAMessages.getMessage(LATER_KEY) };
		// All three values are read with get, so they stay on the shared result stack; the casts
		// unbox expirationDays and isConnected, so those entries must be present.
		String appName = (String) SDAResultStack.get("appName");
		int expirationDays = (Integer) SDAResultStack.get("expirationDays");
		Boolean isConnected = (Boolean) SDAResultStack
				.get("isConnectedToServer");

		// The expiry date is today plus expirationDays, in the short locale format; with 10 days,
		// the body's {1} becomes the date ten days ahead.
		Calendar c1 = Calendar.getInstance();
		c1.add(Calendar.DATE, expirationDays);

		String date = DateFormat.getDateInstance(DateFormat.SHORT).format(
				c1.getTime());

		body = body.replace("{0}", appName);
		body = body.replaceAll("\\{1\\}", date);

		// compose title
		String title = SDAMessages.getMessage(DIALOG_TITLE_KEY);
		title = title.replace("{0}", appName);

		if (isConnected) {
			// If connected to server show a dialog with options
			return JOptionPane.showOptionDialog(SDAPageController.getParent(), body,
					title, JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		} else {
			// If not connected to server show a dialog without options
			JOptionPane.showMessageDialog(SDAPageController.getParent(), body,
					title, JOptionPane.PLAIN_MESSAGE);
		}

		// Reached only when not connected; 1 is not OK, so a disconnected user always gets the
		// CANCEL branch after an information-only dialog.
		return 1;
	}

	public String toString() {
		return "SDAReturningPage";
	}
}
