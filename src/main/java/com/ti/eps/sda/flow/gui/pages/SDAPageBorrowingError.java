package com.ti.eps.sda.flow.gui.pages;

import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.flow.gui.SDAPageController;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;

import javax.swing.JOptionPane;

public class SDAPageBorrowingError extends SDAPage {

	private static final String DIALOG_BODY_KEY = "borrow.dialog.error.body";
	private static final String DIALOG_TITLE_KEY = "borrow.dialog.error.title";

	/**
	 * Only ERROR shows the dialog. Observers then get code 0 with ERROR, and ERROR is returned,
	 * the same value as for an unexpected result.
	 */
	public SDAGUIResults performStepSDAGUIFlow(SDAResults result) {

		if (result == SDAResults.ERROR) {
			showDialog();
			SDAActionEvent event = new SDAActionEvent(0, SDAGUIResults.ERROR);
			notifyObservers(event);
			return SDAGUIResults.ERROR;
		} else if (result == SDAResults.CANCEL) {
			return SDAGUIResults.CANCEL;
		}

		return SDAGUIResults.ERROR;
	}

	private void showDialog() {

		String body = SDAMessages.getMessage(DIALOG_BODY_KEY);

		JOptionPane.showMessageDialog(SDAPageController.getParent(), body,
				SDAMessages.getMessage(DIALOG_TITLE_KEY),
				JOptionPane.ERROR_MESSAGE);
	}

	public String toString() {
		return "SDABorrowingErrorPage";
	}

}
