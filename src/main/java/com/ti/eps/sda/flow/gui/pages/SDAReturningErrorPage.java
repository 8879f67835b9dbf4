/*
 * Handles the page step that follows a return attempt. On an ERROR result it shows a localized
 * plain message dialog, sends a FINISH action event and returns FINISH. CANCEL is passed through
 * as CANCEL, and any other result becomes ERROR.
 */
package com.ti.eps.sda.flow.gui.pages;

import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.flow.gui.SDAPageController;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;

import javax.swing.JOptionPane;

public class SDAReturningErrorPage
  extends SDAPage
{
  private static final String DIALOG_BODY_KEY = "borrow.dialog.returningerror.body";
  private static final String DIALOG_TITLE_KEY = "borrow.dialog.returningerror.title";
  
  public SDAGUIResults performStepSDAGUIFlow(SDAResults results)
  {
    if (results == SDAResults.ERROR)
    {
      showDialog();
      // Page id 0 with no params; the event is sent before FINISH is returned to the caller.
      SDAActionEvent event = new SDAActionEvent(0, SDAGUIResults.FINISH);
      notifyObservers(event);
      return SDAGUIResults.FINISH;
    }
    if (results == SDAResults.CANCEL)
    {
      return SDAGUIResults.CANCEL;
    }
    return SDAGUIResults.ERROR;
  }
  
  private void showDialog()
  {
    String message = SDAMessages.getMessage(DIALOG_BODY_KEY);
    // showMessageDialog blocks until the user closes it, so observers are notified only after the
    // dialog is dismissed.
    JOptionPane.showMessageDialog(SDAPageController.getParent(), message, SDAMessages.getMessage(DIALOG_TITLE_KEY), JOptionPane.PLAIN_MESSAGE);
  }
  
  public String toString()
  {
    return "SDAReturningErrorPage";
  }
}
