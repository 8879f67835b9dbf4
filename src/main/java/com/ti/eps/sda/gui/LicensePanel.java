package com.ti.eps.sda.gui;

import javax.swing.JPanel;

/**
 * Panel showing license information.
 */
public class LicensePanel extends JPanel {
}
