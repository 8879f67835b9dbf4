package com.ti.eps.activation.wizard;

import java.awt.Component;
import javax.swing.JOptionPane;

/**
 * Stand-in for the error dialog helper of the activation library.
 */
public final class CustomWizard {

    private CustomWizard() {
    }

    /**
     * Shows an error dialog.
     *
     * @param parent the parent component, may be null
     * @param message the text of the dialog
     * @param title the title of the dialog
     * @param unused always null at the callers
     */
    public static void displayStandardErrorWithContactTI(Component parent, String message,
            String title, Object unused) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
