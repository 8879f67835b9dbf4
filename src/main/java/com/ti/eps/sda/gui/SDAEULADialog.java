package com.ti.eps.sda.gui;

import javax.swing.JDialog;

/**
 * Dialog showing the license agreement.
 */
public class SDAEULADialog extends JDialog {
}
