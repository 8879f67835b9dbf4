/*
 * Shown after a borrow timeout: on RETRY it offers retry and cancel buttons, notifies observers
 * with SDAActionEvent(1), and returns NEXT on retry or CANCEL otherwise. A CANCEL input returns
 * CANCEL, and any other input returns ERROR.
 */
package com.ti.eps.sda.flow.gui.pages;

import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.flow.gui.SDAPageController;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;

import javax.swing.JOptionPane;

public class SDAPageBorrowingTimeOut extends SDAPage {

	private static final String DIALOG_BODY_KEY = "borrow.dialog.timeout.body";
	private static final String DIALOG_TITLE_KEY = "borrow.dialog.timeout.title";
	private static final String RETRY_KEY = "borrow.dialog.timeout.retry";
	private static final String CANCEL_KEY = "borrow.dialog.timeout.cancel";
	/**
	 * Index of the first custom button, the retry label; showOptionDialog returns it when that
	 * button is pressed.
	 */
	private static final int OK = 0;

	public SDAGUIResults performStepSDAGUIFlow(SDAResults result) {

		if (result == SDAResults.RETRY) {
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
		// With custom options the dialog returns the index of the button pressed, so the array
		// order decides what OK means; closing the window returns -1 and counts as cancel.
		String[] options = { SDAMessages.getMessage(RETRY_KEY),
				SDAMessages.getMessage(CANCEL_KEY) };

		return JOptionPane.showOptionDialog(SDAPageController.getParent(), body,
				SDAMessages.getMessage(DIALOG_TITLE_KEY),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null,
				options, options[0]);
	}

	public String toString() {
		return "SDABorrowingTimeOutPage";
	}

}
