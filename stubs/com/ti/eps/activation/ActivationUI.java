package com.ti.eps.activation;

import java.awt.Component;

/**
 * Stand-in for the activation wizard interface of the activation library.
 */
public interface ActivationUI {

    /** Result of a failed or cancelled activation. */
    int ACTIVATION_FAILED = -1;

    /**
     * Runs the activation wizard.
     *
     * @param parent the parent component, may be null
     * @param modal whether the wizard blocks the caller
     * @return the activation result
     */
    int createActivationWizard(Component parent, boolean modal);
}
