package com.ti.eps.sda.gui;

/**
 * Holder of the license manager's test dialogs.
 */
public final class SDATestDialogs {
}
