package com.ti.eps.sda.gui;

import javax.swing.JPanel;

/**
 * Panel of a licensing wizard page.
 */
public class WizardPanel extends JPanel {
}
