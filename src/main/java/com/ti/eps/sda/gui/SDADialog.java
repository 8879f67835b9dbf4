package com.ti.eps.sda.gui;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Base of the license manager's modal message dialogs.
 */
public class SDADialog extends JDialog {

    /**
     * Builds a modal dialog showing the message; it closes when the user answers.
     *
     * @param title the dialog title
     * @param message the message text
     */
    protected SDADialog(String title, String message) {
        super((Frame) null, title, true);
        JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
        setContentPane(pane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
    }
}
