package com.ti.eps.sda.gui;

import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDAMessages;

import java.text.MessageFormat;

/**
 * Reminds the user that the subscription license ends soon.
 */
public final class SDAReminderDialog extends SDADialog {

    private static final String DIALOG_BODY_KEY = "reminder.dialog.body";
    private static final String DIALOG_TITLE_KEY = "reminder.dialog.title";

    private SDAReminderDialog(String message) {
        super(SDAMessages.getMessage(DIALOG_TITLE_KEY), message);
    }

    /**
     * Shows the days left and the expiration date of the license, and waits for the user.
     */
    public static void showDialog() {
        String body = MessageFormat.format(SDAMessages.getMessage(DIALOG_BODY_KEY),
                SDALMAccess.getLicenseExpirationDays(), SDALMAccess.getLicenseExpirationDate());
        new SDAReminderDialog(body).setVisible(true);
    }
}
